package app.launch

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fenvaro.photos.id.activity.HomeActivity

/**
 * The launcher's base: the splash hands on to the home screen. A splash ad would show here first;
 * none loads, so it hands on at once.
 */
abstract class BaseLaunchActivity : AppCompatActivity() {

    abstract fun onLaunchFinished()

    /**
     * The titles the splash shows.
     */
    abstract fun getTitles(): MutableList<CharSequence>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, HomeActivity::class.java))
        onLaunchFinished()
        finish()
    }
}
