package com.telrodor.simplitecapp.GUI;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.data.BitmapUtils;

/**
 * The Class SplashController.
 * 
 * Controls the look of the splash and popup
 * layouts: fills their contents, shows and hides
 * them and releases the contents again.
 */
public class SplashController {
	
	/** What splash background data should contain. */
    private byte[] backgroundData = null;
    
    private int xPivotFraction = 0;
    
    private int yPivotFraction = 0;
    
    /** What splash content text should contain. */
    private String contentText = "";
    
    /** What ok button size factor should be. */
    private int okButtonSize = 1;
    
    /** What more button size factor should be. */
    private int moreButtonSize = 1;
    
    /** What more button text should be. */
    private String moreButtonText = "";
    
    /** What ok button text should be. */
    private String okButtonText = "";
    
    /** True if the splash also has a more button. */
    private boolean hasMoreButton = false;
    
    /** What type the splash is to display. */
    private PopupType type = PopupType.NORMAL;
    
    /** The thumbnail cache. */
    ThumbnailCache listener = null;

	/**
	 * Instantiates a new splash controller.
	 *
	 * @param listener - a ThumbnailCache registration
	 */
	public SplashController(ThumbnailCache listener) {
		// listener may be null. initLayout then does nothing, and the button callbacks skip all
		// cache calls.
		this.listener = listener;
	}
	
    /**
     * Sets the content text.
     *
     * @param text the new content text
     */
    public void setContentText(String text) {
    	contentText = text;
    }
    
    /**
     * Sets the ok button size.
     *
     * @param size the new ok button size
     */
    public void setOkButtonSize(int size) {
    	// Only values below 1 are applied to the buttons. The default of 1 keeps each button's own
    	// size.
    	okButtonSize = size;
    }
    
    /**
     * Sets the more button size.
     *
     * @param size the new more button size
     */
    public void setMoreButtonSize(int size) {
    	moreButtonSize = size;
    }
    
    /**
     * Sets the more button text.
     *
     * @param text the new more button text
     */
    public void setMoreButtonText(String text) {
    	moreButtonText = text;
    	// Only this setter sets the flag, and nothing in this class clears it. Every later show()
    	// keeps the more button and the cancel-style OK button.
    	hasMoreButton = true;
    }
    
    /**
     * Sets the ok button text.
     *
     * @param text the new ok button text
     */
    public void setOkButtonText(String text) {
    	okButtonText = text;
    }
    
    /**
     * Sets the background data.
     *
     * @param img the new background data
     */
    public void setBackgroundData(byte[] img) {
    	// Stored as given. show() decodes it again on each call, and clearLayout() drops the
    	// reference.
    	backgroundData = img;
    }
    
    /**
     * Sets the popup type.
     *
     * @param type the new popup type
     */
    public void setType(PopupType type) {
    	this.type = type;
    }
	
    /**
     * Inits the layout.
     *
     * @param container the container
     */
    public void initLayout(RelativeLayout container) {
    	
    	// Without a cache, not even the default background is set.
    	if(listener != null) {
			
			if(container != null) {
				
				//default background is the app background image
				
		    	Bitmap bitmap = null;
		    	// The cache is tried first. A bitmap decoded from resources is stored there, so
		    	// later inits reuse it.
		    	bitmap = listener.getThumbnail(R.drawable.app_bg);
		    	if(bitmap == null) {
		    		bitmap = BitmapUtils.loadResourceBitmap(R.drawable.app_bg, -1, 0);
		    		if(bitmap != null) {
		    			listener.putThumbnail(R.drawable.app_bg, bitmap);
		    		}
		    	}
				
			    ImageView img = (ImageView)container.findViewById(R.id.imageView_splash_background);
			    if(img != null) {
			    	if(bitmap != null) {
				    	img.setImageBitmap(bitmap);
			    	} else {
			    		// If no bitmap could be loaded, a plain background colour is used instead.
			    		img.setBackgroundColor(TelrodorApp.getContext().getResources().getColor(R.color.APPBACKGROUND));
			    	}
			    }
			    
			    //default icon is the splash icon

			    img = (ImageView)container.findViewById(R.id.imageView_splash_icon);
			    listener.setThumbnail(img, R.drawable.splash_icon);
			    
			    //default logo is the splash logo
			    
			    img = (ImageView)container.findViewById(R.id.imageView_splash_logo);
			    listener.setThumbnail(img, R.drawable.splash_logo);
			}
		}
    }
    
    /**
     * Clear layout.
     *
     * @param container the container
     */
    public void clearLayout(RelativeLayout container) {

		// The views are hidden only with a container, but the background data is released in every
		// case.
		if (container != null) {

			//clear the background image
			
			ImageView img = (ImageView) container.findViewById(R.id.imageView_splash_background);
			if (img != null) {
				img.setImageBitmap(null);
			}

			//clear the icon image
			
			img = (ImageView) container.findViewById(R.id.imageView_splash_icon);
			if (img != null) {
				img.setImageBitmap(null);
				img.setVisibility(ImageView.GONE);
			}

			//clear the logo image
			
			img = (ImageView) container.findViewById(R.id.imageView_splash_logo);
			if (img != null) {
				img.setImageBitmap(null);
				img.setVisibility(ImageView.GONE);
			}

			//hide the content text view layout
			
			TextView tv = (TextView) container.findViewById(R.id.textView_splash_contenttext);
			if (tv != null) {
				tv.setVisibility(TextView.GONE);
			}

			//hide the button container
			
			RelativeLayout rl = (RelativeLayout) container.findViewById(R.id.relLayout_splashbtn_container);
			if (rl != null) {
				rl.setVisibility(RelativeLayout.GONE);
			}

		} // if(container != null)

		//release the splash background data
		
		if(backgroundData != null) {
			// Only the reference is dropped. A later show() without setBackgroundData keeps the
			// default background and the icon.
			backgroundData = null;
		}
	}
    
    /**
     * Show.
     *
     * @param activity the activity
     * @param container the container
     */
    public void show(Activity activity, RelativeLayout container) {

		//hide the fullscreen root layout
		
		RelativeLayout rl = (RelativeLayout)activity.findViewById(R.id.relLayout_fullscreen_root);
		// The fullscreen root is hidden while the splash shows; hide() makes it visible again.
		if(rl != null) {
			rl.setVisibility(View.INVISIBLE);
		}

		//reset the layout
		if(container != null) {
			
			container.setVisibility(View.VISIBLE);
			// Reset to fully opaque so an earlier alpha change does not carry over into this show.
			container.setAlpha(1.0f);

			//clear the logo image first
			
			ImageView img = (ImageView)container.findViewById(R.id.imageView_splash_logo);
			// The logo is cleared on every show, while the icon stays unless a custom background
			// is decoded.
			if(img != null) {
		    	img.setImageBitmap(null);
		    	img.setVisibility(View.INVISIBLE);
			}

			//show the content text view layout
			
			if((contentText != null) && (!contentText.isEmpty())) {
				
				// The text is shown only when non-empty. Otherwise the view keeps its previous
				// visibility, which clearLayout and hide set to GONE.
				TextView tv = (TextView)container.findViewById(R.id.textView_splash_contenttext);
				if(tv != null) {
					tv.setVisibility(View.VISIBLE);
					tv.setText(contentText);
				}
			}

			//set the background image
			
			if((backgroundData != null) && (backgroundData.length > 0)) {
				
				img = (ImageView)container.findViewById(R.id.imageView_splash_background);
				if(img != null) {
					
					// Decoded on every show. If decoding fails, the default background and the
					// icon stay.
					Bitmap bitmap = BitmapUtils.loadBitmap(null, null, null, backgroundData);
					if(bitmap != null) {
						
				    	img.setImageBitmap(bitmap);
				    	
					    //hide the icon image
						
						img = (ImageView)container.findViewById(R.id.imageView_splash_icon);
						// The icon is hidden only when the custom background decoded successfully.
						if(img != null) {
						    img.setImageBitmap(null);
						    img.setVisibility(ImageView.GONE);
						}
					}
				}
			}

			//show the button container
			
			if(type != PopupType.NORMAL) {
				
				// NORMAL shows no buttons. WHATSNEW and NEWSFEED show the button container.
				RelativeLayout rl2 = (RelativeLayout)container.findViewById(R.id.relLayout_splashbtn_container);
				if(rl2 != null) {
					rl2.setVisibility(RelativeLayout.VISIBLE);
					
					//set the button values from the model
					
					ButtonView okButton = (ButtonView)container.findViewById(R.id.buttonview_popup_okbtn);
					if(okButton != null) {
						
						if(okButtonSize < 1) {
					    	okButton.setPrimarySize(okButtonSize);
						}
	
						if(moreButtonSize < 1) {
							// The OK button also receives moreButtonSize as its secondary size,
							// just as the more button does.
							okButton.setSecondarySize(moreButtonSize);
						}
						
						if((okButtonText != null) && (!okButtonText.isEmpty())) {
					    	okButton.setButtonText(okButtonText);
						}
	
						if(hasMoreButton == true) {
							// Converts the pixel dimension back to density-independent units. For
							// example, 42 px at density 3.0 passes 14.
							float density = TelrodorApp.getContext().getResources().getDisplayMetrics().density;
							okButton.setFontSize(TelrodorApp.getContext().getResources().getDimensionPixelSize(R.dimen.font_button_detail) / density);
							if((okButtonText == null) || okButtonText.isEmpty()) {
								okButton.setButtonText(TelrodorApp.getContext().getResources().getString(R.string.button_cancel_text));
							}
							// The cast requires the button's parent to be a RelativeLayout. The
							// rule is added to its existing layout params.
							android.widget.RelativeLayout.LayoutParams okLP = (android.widget.RelativeLayout.LayoutParams)okButton.getLayoutParams();
							okLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
							okButton.setLayoutParams(okLP);
						} else {
							float density = TelrodorApp.getContext().getResources().getDisplayMetrics().density;
							okButton.setFontSize(TelrodorApp.getContext().getResources().getDimensionPixelSize(R.dimen.font_button) / density);
							if((okButtonText == null) || okButtonText.isEmpty()) {
								okButton.setButtonText(TelrodorApp.getContext().getResources().getString(R.string.button_next_text));
							}
							android.widget.RelativeLayout.LayoutParams okLP = (android.widget.RelativeLayout.LayoutParams)okButton.getLayoutParams();
							okLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							okButton.setLayoutParams(okLP);
						}
						
						// A new callback is set on every show and replaces the earlier one.
						okButton.setOnClickListener(new SplashOkCallback(this));
					}
	
					ButtonView moreButton = (ButtonView)container.findViewById(R.id.buttonview_popup_morebtn);
					if(moreButton != null) {
					
						// Without more button text, the more button is removed from the layout.
						if(hasMoreButton == true) {
							
							moreButton.setVisibility(View.VISIBLE);
							moreButton.setButtonText(moreButtonText); 
							moreButton.setOnClickListener(new SplashMoreCallback(this));
							
							if(okButtonSize < 1) {
						    	moreButton.setPrimarySize(okButtonSize);
							}
		
							if(moreButtonSize < 1) {
								moreButton.setSecondarySize(moreButtonSize);
							}
	
						} else {
							moreButton.setVisibility(View.GONE);
						}
					}
				}
			}
		
		}
    }
    
    /**
     * Hide.
     *
     * @param activity the activity
     * @param container the container
     */
    public void hide(Activity activity, RelativeLayout container) {

		//show the fullscreen root layout again
		
		RelativeLayout rl = (RelativeLayout)activity.findViewById(R.id.relLayout_fullscreen_root);
		// Restores the root hidden by show(). Images and background data stay until clearLayout().
		if(rl != null) {
			rl.setVisibility(View.VISIBLE);
		}

		if(container != null) {

			//hide the content text view layout
			
			TextView tv = (TextView) container.findViewById(R.id.textView_splash_contenttext);
			if (tv != null) {
				tv.setVisibility(TextView.GONE);
			}

			//hide the button container
			
			RelativeLayout rl2 = (RelativeLayout) container.findViewById(R.id.relLayout_splashbtn_container);
			if (rl2 != null) {
				rl2.setVisibility(RelativeLayout.GONE);
			}
		}
    }
}
