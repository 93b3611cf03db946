/*
 * Drives the system-booster tile from a BoosterController. Once the process list has loaded, the
 * tile reads the process count and memory, picks one of 31 icons from the memory percentage,
 * derives a GOOD, NORMAL or BAD tile state and shows the count with a memory suffix. setDataSource
 * must come before ensureInitialized for anything to display, because every update path returns
 * early while the source is null. After a click the icon stops changing until ensureInitialized
 * resets the flags.
 */
package com.telrodor.simplitecapp.Tiles.AndroidSystemBooster;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.fsecure.booster.speedup.clean.optimize.R;
import com.telrodor.simplitecapp.GUI.BaseActivity;
import com.telrodor.simplitecapp.GUI.ScreenType;
import com.telrodor.simplitecapp.GUI.TelrodorApp;
import com.telrodor.simplitecapp.GUI.TileView;
import com.telrodor.simplitecapp.Tiles.BoosterController;
import com.telrodor.simplitecapp.Tiles.TileState;
import com.telrodor.simplitecapp.data.SizeFormatter;

public class SystemBoosterTileView extends TileView {
  protected BoosterController dataSource = null;
  protected int state = 0;

  private long memoryBytes = 0;
  private int processCount = 0;

  private int iconIndex = 0;
  private boolean opened = false;
  /**
   * Volatile, so reads see the latest write across threads. bindViews asks the source to turn busy
   * on only when ready is set and busy is not.
   */
  private volatile boolean busy = false;
  private volatile boolean ready = false;
  private void resetState() {
    busy = false;
    ready = false;
    opened = false;
  }
  /**
   * Indexed 0 to 30 by the memory percentage divided by 3.33. The final entry,
   * tile_booster_icon_00, is picked at the top of the range and on low memory.
   */
  private int[] iconIds = {
          R.drawable.tile_booster_icon_01,
          R.drawable.tile_booster_icon_02,
          R.drawable.tile_booster_icon_03,
          R.drawable.tile_booster_icon_04,
          R.drawable.tile_booster_icon_05,
          R.drawable.tile_booster_icon_06,
          R.drawable.tile_booster_icon_07,
          R.drawable.tile_booster_icon_08,
          R.drawable.tile_booster_icon_09,
          R.drawable.tile_booster_icon_10,
          R.drawable.tile_booster_icon_11,
          R.drawable.tile_booster_icon_12,
          R.drawable.tile_booster_icon_13,
          R.drawable.tile_booster_icon_14,
          R.drawable.tile_booster_icon_15,
          R.drawable.tile_booster_icon_16,
          R.drawable.tile_booster_icon_17,
          R.drawable.tile_booster_icon_18,
          R.drawable.tile_booster_icon_19,
          R.drawable.tile_booster_icon_20,
          R.drawable.tile_booster_icon_21,
          R.drawable.tile_booster_icon_22,
          R.drawable.tile_booster_icon_23,
          R.drawable.tile_booster_icon_24,
          R.drawable.tile_booster_icon_25,
          R.drawable.tile_booster_icon_26,
          R.drawable.tile_booster_icon_27,
          R.drawable.tile_booster_icon_28,
          R.drawable.tile_booster_icon_29,
          R.drawable.tile_booster_icon_30,
          R.drawable.tile_booster_icon_00 };
  public SystemBoosterTileView(Context context) { super(context, null, ScreenType.SYSTEMBOOSTERTILE, "SystemBooster"); }

  public SystemBoosterTileView(Context context, AttributeSet attrs) {
    super(context, attrs, ScreenType.SYSTEMBOOSTERTILE, "SystemBooster");
  }

  public SystemBoosterTileView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, ScreenType.SYSTEMBOOSTERTILE, "SystemBooster");
  }

  /**
   * The click goes through only when tileData is present. It then logs the event, switches the
   * sort to SYSTEMBOOSTERLIST and sets opened, which freezes updateIcon.
   */
  @Override
  public boolean allowsClick() {
    boolean allowed = false;
    if (tileData != null) {
      BaseActivity.trackEvent(true, name, "Open_ProcessFragment", "BoosterTile_Fragment");
      tileData.onSortChanged(tileInfo, ScreenType.SYSTEMBOOSTERLIST);
      allowed = opened = true;
    }
    return allowed;
  }

  @Override
  public void release() {
    super.release();
  }

  @Override
  public void ensureInitialized() {
    super.ensureInitialized();

    // Icon and flags are reset before binding, so a reused view starts at index 0 and not opened.
    // The update request comes last, once the views are bound.
    setIconResource(iconIds[0]);

    resetState();

    bindViews();

    if (dataSource != null)
      dataSource.requestUpdate();
  }

  public void bindViews() {
    // Nothing is shown until the controller reports the process list loaded. The state is then
    // reset to 0 before the display refresh.
    if (dataSource == null)
      return;
    else if (!dataSource.isListLoaded(com.telrodor.simplitecapp.Tiles.TileCategory.PROCESSLIST))
      return;
    state = 0;
    updateDisplay();
    if (!busy && ready) {
      dataSource.setBusy(true);
    } else
      dataSource.setBusy(false);
  }

  public void setDataSource(BoosterController source) {
    dataSource = source;
  }

  private void updateDisplay() {
    if (dataSource == null)
      return;
    // fall back to the second source when no value is available
    processCount = dataSource.getProcessCount();
    if (processCount <= 0)
      processCount = dataSource.loadProcessCount();
    memoryBytes = dataSource.getProcessMemory();
    if (memoryBytes <= 0)
      memoryBytes = dataSource.loadProcessMemory();
    if (processCount <= 0 && memoryBytes <= 0)
      updateIcon(0);
    else {
      long freeMem = dataSource.getFreeMemory();
      int freeMemPerc = dataSource.getMemoryPercent(freeMem);

      // For example, 50 percent gives 50 / 3.33 = 15.02, truncated to 15, which is NORMAL. 25
      // gives 7 (GOOD) and 70 gives 21 (BAD).
      int iconId = (int) ((float) freeMemPerc / 3.33f);
      updateIcon(freeMemPerc);

      // The state is pushed to the list screen and to the tile only when both host and listener
      // are attached; otherwise only the icon and content change.
      if(host!=null && listener != null) {
        //Handle tile color
        if(iconId<=8){
          //good
          this.status = TileState.GOOD;
        }else if(iconId>=9 && iconId<=19){
          //normal
          this.status = TileState.NORMAL;
        }else{
          //bad
          this.status = TileState.BAD;
        }
        listener.setTileState(ScreenType.SYSTEMBOOSTERLIST, this.status);
        listener.updateTileState(ScreenType.SYSTEMBOOSTERTILE, this.status);
        host.onRefresh();
      }

      // With 12 processes and non-zero memory, the content reads "12 (" plus the SizeFormatter
      // result plus ")". With zero memory it is just "12".
      String memorySuffix = "";
      if (memoryBytes > 0) {
        memorySuffix = " (";
        memorySuffix += new SizeFormatter(memoryBytes, 0, 1024).format();
        memorySuffix += ")";
      }
      setContent(Integer.toString(processCount) + memorySuffix);

      // While the tile reports busy, its description is set from the string resource and
      // setBusy(false) is called.
      if (isBusy()) {
        Resources resources = TelrodorApp.getContext().getResources();
        setDescription(resources.getString(R.string.textView_android_system_booster_fragment_description));
        setBusy(false);
      }
    }
  }

  private void updateIcon(long freeMemoryPercentage) {
    // Skipped once the tile has been opened, so the icon stays as it was when clicked.
    if(!opened){
      iconIndex = (int) ((float) freeMemoryPercentage / 3.33f);
      // Clamps the index: 100 percent gives 30.03, truncated to 30, the last slot, and negative
      // values go to 0.
      int max_index = iconIds.length > 0 ? iconIds.length-1 : 0;
      if (iconIndex > max_index)
        iconIndex = max_index;
      else if (iconIndex < 0)
        iconIndex = 0;
      // use the last icon when the data source reports low memory
      if (dataSource != null && dataSource.isLowMemory()) {
        // Indexes 0 and 1 jump to the last icon when the source reports low memory, and higher
        // indexes are kept.
        if (iconIndex < 2)
          iconIndex = max_index;
      }
      setIconResource(iconIds[iconIndex]);
    }
  }

}
