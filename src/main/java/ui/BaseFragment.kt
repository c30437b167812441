package ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

/**
 * A fragment whose views report their clicks to it, and that navigates by action id.
 */
open class BaseFragment : Fragment(), View.OnClickListener {

    fun navigate(id: Int, args: Bundle?) {
        NavHostFragment.findNavController(this).navigate(id, args)
    }

    override fun onClick(v: View) {}
}
