/*
 * Backup list screen; onCreate only delegates, so BaseListActivity does all setup.
 */
package com.midabex.melvevel.ui.activity;

import android.os.Bundle;

public class BackupActivity extends  BaseListActivity {

  @Override  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }


}
