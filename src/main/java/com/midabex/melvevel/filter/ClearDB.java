/*
 * Lets the user pick which kinds of records to clear, with eleven check boxes, and make a choice
 * in a users radio group. The theme depends on the tablet flag and the black-theme setting.
 * Window-inset listeners get the views' starting paddings and margins, which are stored in fields.
 * deleteUsers walks usersCursor and collects user ids. When PIN is off and it reaches a
 * password-protected user other than the current one, it stops and shows the password check
 * dialog. Otherwise it starts one ClearDbTask for each collected id. The two dialogs read the
 * credential fields that deleteUsers fills.
 */
package com.midabex.melvevel.filter;

import compat.AppUtils;

import app.melvevel.ui.BackupChoiceDialogListener;

import app.listeners.InsetsBillingDispatcher;

import app.data.prefs.InsetsListener;
import app.data.prefs.PaddingInsetsListener;
import app.data.prefs.ViewClickListener;

import app.ui.ClickDispatcher;

import app.fenvono.AppBarInsetListener;

import app.ui.base.BaseDrawerActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.midabex.melvevel.HBApp;
import com.midabex.melvevel.R;
import com.midabex.melvevel.ui.activity.AccountFilter;

import java.util.ArrayList;

import app.filter.listeners.ClearDbCancelListener;
import app.filter.listeners.ClearDbCheckListener;
import app.filter.listeners.ClearDbConfirmListener;
import app.filter.listeners.ClearDbDismissListener;
import app.filter.listeners.ClearDbResultDismissListener;
import app.filter.listeners.ClearDbTask;

public class ClearDB extends AccountFilter {

	public int paddingTop;
	public int paddingBottom;
	public int paddingLeft;
	public int paddingRight;
    public int bottomMarginUsers;
    public int bottomMarginButtons;
	public CheckBox expensesCheckBox;
	public CheckBox incomesCheckBox;
	public CheckBox exchangeCheckBox;
	public CheckBox rateCheckBox;
	public CheckBox creditorsCheckBox;
	public CheckBox debtorsCheckBox;
	public CheckBox transferCheckBox;
    public CheckBox planExpCheckBox;
    public CheckBox planIncCheckBox;
    public CheckBox budgetExpCheckBox;
    public CheckBox budgetIncCheckBox;
	public RadioGroup usersGroup;
    public Long userId = 0l;
	public final static  int DEFAULT_ID = 0;
	public Long selectedUserId = 0l;
	/**
	 * These five fields are copied from the cursor row of the user that stops deleteUsers. The
	 * dialogs built in onCreateDialog read them.
	 */
	public String passwordUserId = null;
	public String password = null;
	public String remindQuestion = null;
	public String remindAnswer = null;
	public String userName = null;
	/**
	 * deleteUsers reads this cursor and closes it, then sets the field to null once the walk ends
	 * without a password stop.
	 */
	public Cursor usersCursor = null;
	/**
	 * Holds user id strings in a raw list, in cursor order. It is rebuilt empty in each onCreate2
	 * and is not part of the saved state.
	 */
	public ArrayList userIds;
	/**
	 * Reset to null each time the check dialog is built, so null means no answer has been judged
	 * yet.
	 */
	public Boolean answerCorrect = null;
	public String enteredPassword = null;
    private static final int DIALOG_RESULT = 8;
    private static final int DIALOG_CHECK = 7;

    @Override public final void onCreate2(Bundle savedInstanceState) {
		skipSetContentView = true;
		// setTheme must run before setContentView, because views take their theme when they are
		// inflated.
		if(!getResources().getBoolean(R.bool.isTablet)){
			if(((HBApp)getApplicationContext()).isBlackTheme())
				setTheme(R.style.BlackTheme_filter);
			else
				setTheme(R.style.WhiteTheme_filter);
		}
		else{
			if(((HBApp)getApplicationContext()).isBlackTheme())
				setTheme(R.style.BlackTheme_dialog);
			else
				setTheme(R.style.WhiteTheme_dialog);
		}
		setContentView(R.layout.filter_clear_db);
		
		super.onCreate2(savedInstanceState);
		// The action bar is hidden because the layout's own toolbar is installed below.
		if(getActionBar() != null)
			getActionBar().hide();

		userIds = new ArrayList();
		
		creditorsCheckBox = (CheckBox)findViewById(R.id.creditors_check_box);
		debtorsCheckBox = (CheckBox)findViewById(R.id.debtors_check_box);
		expensesCheckBox = (CheckBox)findViewById(R.id.expenses_check_box);
		incomesCheckBox = (CheckBox)findViewById(R.id.incomes_check_box);
		transferCheckBox = (CheckBox)findViewById(R.id.transfers_check_box);
		exchangeCheckBox = (CheckBox)findViewById(R.id.exchange_check_box);
		rateCheckBox = (CheckBox)findViewById(R.id.rate_check_box);
		planExpCheckBox = (CheckBox)findViewById(R.id.plan_exp_check_box);
		planIncCheckBox = (CheckBox)findViewById(R.id.plan_inc_check_box);
		budgetExpCheckBox = (CheckBox)findViewById(R.id.budget_exp_check_box);
		budgetIncCheckBox = (CheckBox)findViewById(R.id.budget_inc_check_box);
		usersGroup = (RadioGroup)findViewById(R.id.user_radio_group);
		creditorsCheckBox.requestFocus();
        BaseDrawerActivity.setToolbar((Toolbar) findViewById(R.id.main_toolbar), getApplication());

        View appBar = (AppBarLayout) findViewById(R.id.appbar);
        View content = findViewById(R.id.scroll_view);
        View applyButton = findViewById(R.id.applyButton);
        View buttonBar = findViewById(R.id.button_bar);
        // Original paddings and margins, used by the system bar insets listeners
        paddingTop = appBar.getPaddingTop();
        paddingLeft = content.getPaddingLeft();
        paddingRight = content.getPaddingRight();
        paddingBottom = content.getPaddingBottom();
        // These casts need the views' parents to give margin layout params. Any other params type
        // throws ClassCastException.
        bottomMarginUsers = ((ViewGroup.MarginLayoutParams) applyButton.getLayoutParams()).bottomMargin;
        bottomMarginButtons = ((ViewGroup.MarginLayoutParams) buttonBar.getLayoutParams()).bottomMargin;
        AppBarInsetListener appBarInsetListener = new AppBarInsetListener(4, this);
        ViewCompat.setOnApplyWindowInsetsListener(appBar, appBarInsetListener);
        ViewCompat.setOnApplyWindowInsetsListener(content, new InsetsListener(6, this));
        ViewCompat.setOnApplyWindowInsetsListener(applyButton, new PaddingInsetsListener(this, 3));
        ViewCompat.setOnApplyWindowInsetsListener(buttonBar, new InsetsBillingDispatcher(7, this));

        // Only saved state is restored here, not intent extras. getBoolean returns false for an
        // absent key.
        if(savedInstanceState != null){
        	expensesCheckBox.setChecked(savedInstanceState.getBoolean("expenses"));
        	debtorsCheckBox.setChecked(savedInstanceState.getBoolean("debtors"));
        	incomesCheckBox.setChecked(savedInstanceState.getBoolean("incomes"));
        	creditorsCheckBox.setChecked(savedInstanceState.getBoolean("creditors"));
        	transferCheckBox.setChecked(savedInstanceState.getBoolean("transfer"));
        	exchangeCheckBox.setChecked(savedInstanceState.getBoolean("exchange"));
        	rateCheckBox.setChecked(savedInstanceState.getBoolean("rate"));
        	planExpCheckBox.setChecked(savedInstanceState.getBoolean("planExp"));
        	planIncCheckBox.setChecked(savedInstanceState.getBoolean("planInc"));
        	budgetExpCheckBox.setChecked(savedInstanceState.getBoolean("budgetExp"));
        	budgetIncCheckBox.setChecked(savedInstanceState.getBoolean("budgetInc"));
        	// getCheckedRadioButtonId gives -1 when nothing is checked, and check(-1) clears the
        	// group, so an empty choice round-trips.
        	usersGroup.check(savedInstanceState.getInt("users"));
        }

        findViewById(R.id.applyButton).setOnClickListener(new ClickDispatcher(this, 4));
    }
	
	/**
	 * Activity caches the dialog built for each id. Text taken from the fields, such as userName
	 * or the question, stays as it was at first creation unless the dialog is removed.
	 */
	@Override public final Dialog onCreateDialog(int id) {
        LayoutInflater li;
        View view = null;
        switch(id) {
        	case DIALOG_RESULT:
        		// The confirm dialog is built only when both a password and a reminder question
        		// exist. Otherwise null is returned for this id.
        		if(password != null && password.length() >= 1 &&
                   remindQuestion != null && remindQuestion.length() >= 1){
        			
		            li = LayoutInflater.from(this);
		            view = li.inflate(R.layout.password_confirm, null);
		            
		            AlertDialog.Builder builder = new AlertDialog.Builder(this);
		            final EditText answerEditText = (EditText)view.findViewById(R.id.answer_edit_text);
		            TextView questionTextView = (TextView)view.findViewById(R.id.question);
		            questionTextView.setText(remindQuestion);
		            // Cleared so that a value from an earlier attempt cannot be read after this
		            // dialog opens.
		            enteredPassword = null;	            
		            AlertDialog alert = builder.setTitle(R.string.str_password)
		           			     .setView(view)
		            	         .setPositiveButton(R.string.str_button_ok, new ClearDbConfirmListener(this, answerEditText))
		            	         .setNegativeButton(R.string.str_button_cancel, new BackupChoiceDialogListener(2, this))
		            	         .create();
		            alert.setOnDismissListener(new ClearDbDismissListener(this));         
		            return alert;
        		}
        		else
        			return null;
            case DIALOG_CHECK:
	            li = LayoutInflater.from(this);
	            view = li.inflate(R.layout.password_check, null);
	            
	            AlertDialog.Builder builderCheck = new AlertDialog.Builder(this);
	            TextView messageTextView = (TextView)view.findViewById(R.id.message);
	            final EditText answerCheckEditText = (EditText)view.findViewById(R.id.password_edit_text);	 
	            Button remindButtonCheck = (Button)view.findViewById(R.id.remind);
	            // The remind button is shown only when both a question and an answer are stored.
	            if(remindQuestion == null || remindQuestion.length() < 1 ||
	               remindAnswer == null || remindAnswer.length() < 1)
	            	remindButtonCheck.setVisibility(View.GONE);			
	            

	    		answerCorrect = null;
	            // The str_reenter_password string must take exactly one string argument, the
	            // user's name.
	            messageTextView.setText(String.format(getText(R.string.str_reenter_password).toString(), userName));
	            AlertDialog alerrt = builderCheck.setTitle(R.string.str_answer)
	    		      			     .setView(view)
	    		            	         .setPositiveButton(R.string.str_button_ok, new ClearDbCheckListener(this, answerCheckEditText))
	    		            	         .setNegativeButton(R.string.str_button_cancel, new ClearDbCancelListener(this))
	    		            	         .create();
	    		alerrt.setOnDismissListener(new ClearDbResultDismissListener(this));
	            // The listener gets the dialog itself along with the activity.
	            remindButtonCheck.setOnClickListener(new ViewClickListener(this, alerrt, 4));             	        		
    			
        		return alerrt;
        }
		// Ids other than the two handled here go to AccountFilter.
		return super.onCreateDialog(id);		
	}
	
	@Override public final void onSaveInstanceState(Bundle outState) {
		// The null check covers a save that happens before onCreate2 has found the views. The keys
		// must match the ones read in onCreate2.
		if(expensesCheckBox != null){
			outState.putBoolean("expenses", expensesCheckBox.isChecked());
			outState.putBoolean("incomes", incomesCheckBox.isChecked());
			outState.putBoolean("creditors", creditorsCheckBox.isChecked());
			outState.putBoolean("debtors", debtorsCheckBox.isChecked());
			outState.putBoolean("exchange", exchangeCheckBox.isChecked());
			outState.putBoolean("transfer", transferCheckBox.isChecked());
			outState.putBoolean("rate", rateCheckBox.isChecked());
			outState.putBoolean("planExp", planExpCheckBox.isChecked());
			outState.putBoolean("planInc", planIncCheckBox.isChecked());
			outState.putBoolean("budgetExp", budgetExpCheckBox.isChecked());
			outState.putBoolean("budgetInc", budgetIncCheckBox.isChecked());
			outState.putInt("users", usersGroup.getCheckedRadioButtonId());
		}		
		super.onSaveInstanceState(outState);
	}
	/**
	 * Reads on from the cursor's current position. With PIN off, a row with PassExists equal to 1
	 * whose _id is not the current user's halts the walk. The method then copies that row's
	 * credentials, shows the check dialog and returns. The cursor stays open on that row, and ids
	 * gathered so far stay in userIds. For rows A (no password), B (password, not current) and C,
	 * A is added, B opens the dialog, and C is not read yet.
	 */
	public final void deleteUsers(){
    	try {
        	while(usersCursor.moveToNext()){
        		if(!AppUtils.isPinEnabled() && usersCursor.getInt(usersCursor.getColumnIndex("PassExists")) == 1 &&
        		   !usersCursor.getString(usersCursor.getColumnIndex("_id")).equals(getCurrentUser())){
	        			passwordUserId = usersCursor.getString(usersCursor.getColumnIndex("_id"));
	        			password = usersCursor.getString(usersCursor.getColumnIndex("Password"));
	        			remindQuestion = usersCursor.getString(usersCursor.getColumnIndex("RemindQuestion"));
	        			remindAnswer = usersCursor.getString(usersCursor.getColumnIndex("RemindAnswer"));
	        			userName = usersCursor.getString(usersCursor.getColumnIndex("Name"));	        			
	        			showDialog(DIALOG_CHECK);
	        			return;
	            }
	        	// This row passed the check: PIN is on, the row has no password, or it is the
	        	// current user.
	        	userIds.add(usersCursor.getString(usersCursor.getColumnIndex("_id")));
	        }
		}
    	catch(Exception ex){
    		ex.printStackTrace();
    	}
    	usersCursor.close();
    	usersCursor = null;
    	// If no ids were gathered, the screen closes with nothing deleted. Otherwise each id gets
    	// its own ClearDbTask.
    	if(userIds.size() == 0)
    		finish();
        	else
	    	for(Object userIdo : userIds)
	    		new ClearDbTask(this, this, (String)userIdo).execute();
    }

}
