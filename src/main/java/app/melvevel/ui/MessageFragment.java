/*
 * Builds one pager slide in code, with no layout file. newInstance stores an image resource id and
 * a text in the fragment's arguments Bundle, and onCreateView reads both back to fill a centred
 * vertical column with the image above the text.
 */
package app.melvevel.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/** One slide of the premium screen's pager: a picture and the text under it. */
public class MessageFragment extends Fragment {
    private static final String IMAGE = "image";
    private static final String TEXT = "text";

    public static MessageFragment newInstance(int imageRes, String text) {
        MessageFragment fragment = new MessageFragment();
        // The values travel in the arguments rather than in fields because the platform keeps
        // arguments when it recreates the fragment through its no-argument constructor.
        Bundle args = new Bundle();
        args.putInt(IMAGE, imageRes);
        args.putString(TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(inflater.getContext());
        // requireArguments throws IllegalStateException when the fragment was made without
        // newInstance; a Bundle lacking IMAGE gives 0 from getInt.
        image.setImageResource(requireArguments().getInt(IMAGE));
        root.addView(image);
        TextView text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        text.setText(requireArguments().getString(TEXT));
        root.addView(text);
        return root;
    }
}
