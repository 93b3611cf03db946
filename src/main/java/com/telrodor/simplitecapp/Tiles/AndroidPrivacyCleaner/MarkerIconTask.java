/*
 * Background task that prepares map marker images for GPS items. For the MAP type it loads each
 * item's icon by its detail, turns it into a bitmap, shrinks it to fit the list picture size,
 * stores it on the item and publishes one MAP event per item. MAPFINISHED follows in every run
 * that is not stopped, and MapEventListener reacts to both events.
 */
package com.telrodor.simplitecapp.Tiles.AndroidPrivacyCleaner;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.ParcelableObject;
import com.telrodor.simplitecapp.GUI.TelrodorApp;
import com.telrodor.simplitecapp.Tiles.CleanListType;
import com.telrodor.simplitecapp.data.BackgroundTask;
import com.telrodor.simplitecapp.data.BitmapUtils;
import com.telrodor.simplitecapp.data.IconLoader;

import java.util.ArrayList;

class MarkerIconTask extends BackgroundTask
{
	final GpsListMapFragment fragment;
	
	public MarkerIconTask(final GpsListMapFragment fragment, MarkerTaskType type) 
	{
		// The task type is stored as its ordinal and turned back into a MarkerTaskType in execute.
		super(type.ordinal());
		
		this.fragment = fragment;
	}
	
	@Override
	public void execute()
	{
		if (isStopped() == false)
		{
			MarkerTaskType taskType = MarkerTaskType.values()[getType()];
			switch (taskType)
			{
				case MAP:
				{
					if (this.fragment.tileController != null)
					{
						// Works on a copy of the controller's items, which are null while the list reloads.
						ArrayList<ParcelableObject> gpsItems = this.fragment.tileController.getItems(CleanListType.GPSDATALIST);
						if (gpsItems != null)
						{
							gpsItems = new ArrayList<ParcelableObject>(gpsItems);
							for (ParcelableObject current: gpsItems)
							{
								ParcelableGPSObject gpsItem = (ParcelableGPSObject) current;
								
								Drawable originDrawable = IconLoader.getIcon(gpsItem.getDetail());
								
								Bitmap originBitmap = BitmapUtils.toBitmap(originDrawable);
								// A null bitmap is still stored on the item and published.
								if (originBitmap != null)
								{
									int maxSize = TelrodorApp.getContext().getResources().getDimensionPixelOffset(R.dimen.listitem_picture_size);
									
									int originWidth = originBitmap.getWidth();
									int originHeight = originBitmap.getHeight();

									// scale down so that the longer side fits maxSize, keeping the aspect ratio
									if ((originWidth > maxSize) || (originHeight > maxSize))
									{
										int newWidth = maxSize;
										int newHeight = maxSize;
										
										// With maxSize 100 and a 400x200 icon, reduction is
										// 300/400 = 0.75, so the height becomes round(200 - 150) =
										// 50 and the width 100; square or taller icons take the
										// height branch.
										if (originWidth > originHeight)
										{
											float reduction = (float)(originWidth - maxSize) / originWidth;

											newWidth = maxSize;
											newHeight = Math.round(originHeight - (originHeight * reduction));
										}
										else
										{
											float reduction = (float)(originHeight - maxSize) / originHeight;

											newHeight = maxSize;
											newWidth = Math.round(originWidth - (originWidth * reduction));
										}
										
										originBitmap = BitmapUtils.scale(originBitmap, newWidth, newHeight);
									}
								}
								
								gpsItem.setMap(originBitmap);
								
								publish("MAP", gpsItem);
							}
						}
					}
					
					break;
				}
			}
			
			publish("MAPFINISHED", null);
		}
	}

}
