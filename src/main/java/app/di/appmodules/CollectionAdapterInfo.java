/*
 * Final class that only joins FileQueryableInformation with FocusStrategy$CollectionAdapter and
 * declares no members.
 */
package app.di.appmodules;

import androidx.customview.widget.FocusStrategy$CollectionAdapter;

import com.hierynomus.msfscc.fileinformation.FileQueryableInformation;

public final class CollectionAdapterInfo  implements FileQueryableInformation, FocusStrategy$CollectionAdapter {

}
