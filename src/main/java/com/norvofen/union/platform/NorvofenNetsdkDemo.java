/*
 * Adds a fixed column of test buttons to a given layout. Most buttons call a UTDid method, either
 * starting a load of a device value or printing the current value to standard output. The last two
 * send the action names that NorvofenNetsdk.extension handles, through the Norvofen singleton, to
 * change the password or delete the account.
 */
package com.norvofen.union.platform;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norvofen.union.Norvofen;
import com.norvofen.union.extend.util.UTDid;

public class NorvofenNetsdkDemo {
	public static void addButton(LinearLayout linearLayout, final Object demoMain) {
		// All buttons are created with the layout's own context, so they belong to the same screen
		// as the layout.
		Context context = linearLayout.getContext();
		
		{
			Button button = new Button(context);
			button.setText("加载Oaid");
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Load buttons only start the load; the matching get button prints whatever
					// UTDid currently holds.
					UTDid.loadOaid();
				}
			});
			linearLayout.addView(button);
		}

		{
			Button button = new Button(context);
			button.setText("获取Oaid");
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Values are printed to standard output, not shown on screen.
					System.out.println(UTDid.getOaid());
				}
			});
			linearLayout.addView(button);
		}

		{
			Button button = new Button(context);
			button.setText("加载Ip");
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					UTDid.loadIp();
				}
			});
			linearLayout.addView(button);
		}

		{
			Button button = new Button(context);
			button.setText("获取Ip");
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					System.out.println(UTDid.getIp());
				}
			});
			linearLayout.addView(button);
		}

		{
			Button button = new Button(context);
			button.setText("获取Imei");
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Prints the IMEI value as UTDid returns it.
					System.out.println(UTDid.getImei());
				}
			});
			linearLayout.addView(button);
		}

		{
			Button button = new Button(context);
			button.setText("获取AndroidId");
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Prints the Android ID value as UTDid returns it.
					System.out.println(UTDid.getAndroidID());
				}
			});
			linearLayout.addView(button);
		}

		{
			Button button = new Button(context);
			button.setText("获取Mac");
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Prints the MAC value as UTDid returns it.
					System.out.println(UTDid.getMac());
				}
			});
			linearLayout.addView(button);
		}

		{
			Button button = new Button(context);
			button.setText("获取UA1");
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Two separate user-agent values are read, one per button.
					System.out.println(UTDid.getUa1());
				}
			});
			linearLayout.addView(button);
		}

		{
			Button button = new Button(context);
			button.setText("获取UA2");
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					System.out.println(UTDid.getUa2());
				}
			});
			linearLayout.addView(button);
		}

		{
			Button button = new Button(context);
			button.setText("修改密码");
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The action string must equal the one checked in NorvofenNetsdk.extension;
					// the data argument is empty.
					Norvofen.getInstance().extension("netsdk_change_pwd", "");
				}
			});
			linearLayout.addView(button);
		}

		{
			Button button = new Button(context);
			button.setText("删除帐号");
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Same route as the password button, with the delete-account action name.
					Norvofen.getInstance().extension("netsdk_del_account", "");
				}
			});
			linearLayout.addView(button);
		}
	}
}
