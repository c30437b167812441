package com.fenvaro.photos.id.common.ui.fragment

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import idphoto.ai.portrait.passport.R

/**
 * Test helper: the home activity's nav host with the app's graph, started at the destination in
 * the "start" extra as if the home screen had navigated there.
 */
class SpecsHost : AppCompatActivity() {
    lateinit var host: NavHostFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_IdPhoto)
        super.onCreate(savedInstanceState)
        setContentView(FragmentContainerView(this).apply { id = R.id.fragment_container })
        host = NavHostFragment()
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, host).setPrimaryNavigationFragment(host).commitNow()
        val graph = host.navController.navInflater.inflate(R.xml.nav_home)
        graph.startDestination = intent.getIntExtra("start", R.id.specifications_fragment)
        host.navController.graph = graph
    }

    val current: Fragment get() = host.childFragmentManager.primaryNavigationFragment!!
}
