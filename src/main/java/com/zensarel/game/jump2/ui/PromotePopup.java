package com.zensarel.game.jump2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import org.andengine.entity.scene.Scene;
import org.andengine.util.call.Callback;

import java.io.IOException;
import java.io.InputStream;

/**
 * Popup that promotes an app over the game: its image, which opens the store page when tapped, and
 * a Close button. init must run with the game's Activity before getInstance is used.
 */
public class PromotePopup
{
	private static PromotePopup instance;
	
	private final Activity activity;
	
	private PromotePopup(final Activity activity)
	{
		this.activity = activity;
	}
	
	public static void init(final Activity activity)
	{
		instance = new PromotePopup(activity);
	}
	
	public static PromotePopup getInstance()
	{
		return instance;
	}
	
	/**
	 * Shows the image read from the app's assets at imagePath. The listener, which may be null,
	 * hears on close whether the store was opened. An image that can't be read shows nothing.
	 * 
	 * @return whether the popup is shown
	 */
	public boolean show(final Scene scene, final String imagePath, final String url, final Callback<Boolean> listener)
	{
		final Bitmap bitmap;
		
		try (InputStream in = activity.getAssets().open(imagePath))
		{
			bitmap = BitmapFactory.decodeStream(in);
		}
		catch (final IOException e)
		{
			return false;
		}
		
		if (null == bitmap)
		{
			return false;
		}
		
		activity.runOnUiThread(() ->
		{
			final boolean[] storeOpened = { false };
			final ImageView image = new ImageView(activity);
			image.setImageBitmap(bitmap);
			
			final AlertDialog dialog = new AlertDialog.Builder(activity).setView(image)
					.setNegativeButton("Close", null).create();
			
			image.setOnClickListener(view ->
			{
				storeOpened[0] = true;
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				dialog.dismiss();
			});
			
			dialog.setOnDismissListener(d ->
			{
				if (null != listener)
				{
					listener.onCallback(storeOpened[0]);
				}
			});
			dialog.show();
		});
		
		return true;
	}
}
