/*
 * Formats each bound field of a creditor or debtor entry row before display. Raw values are read
 * from the current cursor by index in CreditorsListFragment.PROJECTION order: 1 Note, 2 Money, 3
 * MyDate, 6 Image.
 */
package app.melvevel.ui;

import com.midabex.melvevel.R;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import app.textformat.AccountImageMapper;
import compat.AppUtils;

public final class CreditorsCursorAdapter extends SimpleCursorAdapter {

		/**
		 * Gives access to the activity's scale and currency, and to resources.
		 */
		public final CreditorsListFragment fragment;

		public CreditorsCursorAdapter(CreditorsListFragment fragment, Context context, String[] from, int[] to) {

		    super(context, R.layout.creditors_back_row, null, from, to);
		    
		    this.fragment = fragment;
		    

		}

		@Override
		public final void setViewText(TextView view, String text) {
			

			Cursor cursor = getCursor();

			if (view.getId() == R.id.row_account) {
				
				// Adds a 3 dp gap before the icon only when an image index is present. With a
				// scale of 2.0, 2.0 * 3 + 0.5 = 6.5, which truncates to 6 px.
				view.setCompoundDrawablePadding(cursor.isNull(6) ? 0 : (int) (fragment.activity.scale * 3.0f + 0.5f));

				// The drawable is null when the image column is null or the index has no icon
				// resource, which also clears an icon left from a recycled row.
				Drawable drawable = (!cursor.isNull(6) && AppUtils.getIconResId(AccountImageMapper.fromIndex(cursor.getInt(6))) != null) 
																										          ? 
        				                                        fragment.getResources().
            			  										getDrawable(AppUtils.getIconResId(AccountImageMapper.fromIndex(cursor.getInt(6))),
            			  										null)  
                	                                              :
                	                                                null;

				
				view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

			}


			// Convert date to string (depending on preferences)

			if (view.getId() == R.id.row_date){

				// The bound text is replaced by the date from column 3, formatted by AppUtils.
				text = AppUtils.formatDate(fragment.activity,getCursor().getLong(3));

			} else if (view.getId() == R.id.row_amount) {
				
				    // Convert double to amount string.
			
					Double amount = getCursor().getDouble(2);

					text = AppUtils.formatAmountWithSymbol(amount,
										                    fragment.activity.currencyShort,
										                   (Integer) app.support.AppUtils.getCurrencyItem(fragment.activity, fragment.activity, 0));
			
			} else if (view.getId() == R.id.row_project) {
				
					// The note row is hidden when the note is null or blank.
					view.setVisibility((getCursor().isNull(1) || text.trim().isEmpty()) ? View.GONE : View.VISIBLE);
			}

			// Any text computed above replaces the bound value.
			super.setViewText(view, text);
		
		    }
		}
