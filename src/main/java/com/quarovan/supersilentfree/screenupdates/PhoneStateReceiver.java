/*
 * Tracks whether the phone is ringing from call-state broadcasts and keeps the result in a static
 * flag, which ScreenUpdateService checks before applying its wake ringer mode.
 */
package com.quarovan.supersilentfree.screenupdates;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneStateReceiver extends BroadcastReceiver
{
	 /**
	  * Process-wide: ringing sets it and idle clears it. Off-hook leaves it unchanged, so an
	  * answered call keeps it true until the call ends.
	  */
	 public static boolean isCallComing=false;
  @Override
  public void onReceive(Context context, Intent intent)
   {

      String state = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);

     
      if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING))
      {
    	 
    	  isCallComing=true;

         
      }
      else if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK))
      {
    	  

      }
      else if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE))
      {
          // handle Idle state change . . .
    	  isCallComing=false;


          
      }
      Log.v("TAG","cal coming = "+isCallComing);
   }
}
