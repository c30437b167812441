package app.idphoto.ui;

import androidx.fragment.app.Fragment;

/**
 * STAND-IN for BackjetMaterialFragment, a screen that the first commit names only in
 * ActionClickListener's kind 2 (navigate up from it) and neither holds nor opens.
 */
public class BackjetMaterialFragment extends Fragment {
}
