/*
 * Hosts one editing screen, chosen by an int extra under Constant.Type_Name that defaults to the
 * text type. onCreate picks up any fragment already in fl_content, and setFragment then runs a
 * single transaction that hides an existing editor, adds or shows the chosen one and sets the
 * toolbar title. The voice type only changes the title, and the red packet type opens
 * GiftMoneyDialog instead of a fragment.
 */
package com.dalvetor.maidian.main.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dalvetor.maidian.R;
import com.dalvetor.maidian.common.Constant;
import com.dalvetor.maidian.main.helper.GiftMoneyDialog;
import com.dalvetor.maidian.main.releasefragment.textFragment;
import com.dalvetor.maidian.main.releasefragment.videoFragment;

public class ReleaseActivity extends AppCompatActivity {

  private Toolbar toolbar;
  private FragmentManager fragmentManager;
  private textFragment textfragment;
  private videoFragment videofragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_release);
    toolbar = (Toolbar) findViewById(R.id.toolbar);

    setSupportActionBar(toolbar); //设置Toolbar为应用的导航栏
    Intent intent = getIntent();
    if (intent != null) {
      // A missing extra falls back to Constant.Type_Text, so a plain launch opens the text editor.
      int type = intent.getIntExtra(Constant.Type_Name, Constant.Type_Text);
      fragmentManager = this.getFragmentManager();
      // A recreated activity gets its editor back from the fragment manager: shown, not added again.
      Fragment restored = fragmentManager.findFragmentById(R.id.fl_content);
      if (restored instanceof textFragment) textfragment = (textFragment) restored;
      if (restored instanceof videoFragment) videofragment = (videoFragment) restored;
      setFragment(type);
    }
  }

  /**
   * A fragment is created and added on first use and only shown afterwards. Types 16 and 18 add no
   * fragment: 16 only sets a title, 18 also opens GiftMoneyDialog.
   */
  private void setFragment(int type) {
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    hideFragments(transaction);
    switch (type) {
      case Constant.Type_Text:
        toolbar.setTitle(getString(R.string.text));
        if (textfragment == null) {
          textfragment = new textFragment();
          transaction.add(R.id.fl_content, textfragment);
        } else {
          transaction.show(textfragment);
        }
        break;
      case Constant.Type_Voice:
        toolbar.setTitle(getString(R.string.voice));
        break;
      case Constant.Type_Video:
        // The video editor runs without the toolbar; its title is still set but stays invisible
        // while the toolbar is gone.
        toolbar.setVisibility(View.GONE);
        toolbar.setTitle(getString(R.string.video_photo));
        if (videofragment == null) {
          videofragment = new videoFragment();
          transaction.add(R.id.fl_content, videofragment);
        } else {
          transaction.show(videofragment);
        }
        break;

      case Constant.Type_RedPackage:
        toolbar.setTitle(getString(R.string.redpackage));
        // The dialog receives this activity twice, as its context and as its second argument.
        // Because no fragment is added, the transaction commits with only the hide step.
        new GiftMoneyDialog(this, this).show();

        break;
      default:
        break;
    }
    // Committed on every path, including default, where an unknown type only runs the hide step.
    transaction.commit();
  }

  private void hideFragments(FragmentTransaction transaction) {
    if (textfragment != null) {
      transaction.hide(textfragment);
    } else if (videofragment != null) {
      transaction.hide(videofragment);
    }
  }
}
