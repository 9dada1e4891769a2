/*
 * Shows the current choice as a single-line clickable text box and, on click, opens a popup list
 * of BaseSpinnerVO items; the chosen item's name becomes the shown text. The option list in
 * dataList drives everything else. setupDataList copies options in and widens the view to fit the
 * longest name. A click hands the list to DropDownPopupBaseSpinnerWindow. The lookup methods
 * translate between names, keys and positions in it. The text captured at construction,
 * defaultText, marks the nothing-chosen state, and the getters report it as an empty selection.
 */
package com.bellerix.property.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bellerix.property.R;
import com.bellerix.property.tools.KeyBoardTool;
import com.bellerix.property.tools.SizeTool;
import com.bellerix.property.tools.StringTool;
import com.bellerix.property.vo.BaseSpinnerVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类用于显示下拉框是供需要显示下拉框的地方继承
 */
public class DropDownBaseSpinnerView extends TextView implements View.OnClickListener {
   private static final String TAG = "DropDownView";
   public static final String NUSELETED_SHOW_NAME = "请选择";
   private Context mContext;

   /**
    * Owned copy of the options. setupDataList replaces its contents instead of keeping the
    * caller's list, so later changes to that list are not seen here.
    */
   List<BaseSpinnerVO> dataList = new ArrayList<>();

   View nowClickView;// 当前点击的View
   /**
    * Read only in the two-argument constructor, from enableSelect, with a default of true there.
    */
   boolean canSelect;// 是否能选择

   /**
    * Width of the view measured at the end of init. configMaxItemWidth adds the extra text width
    * of the longest option to this base.
    */
   int defaultBthWidth = 0;

   /**
    * Text present when init ran: the XML text, or the prompt NUSELETED_SHOW_NAME when that was
    * blank.
    */
   String defaultText;

   String[] items_all;

   public String getDefaultText() {
      return defaultText;
   }

   /**
    * This constructor and the three-argument one read no styled attributes. canSelect therefore
    * stays false, so no arrow is drawn and clicks do nothing.
    */
   public DropDownBaseSpinnerView(Context context) {
      super(context);
      init(context);
      Log.d(TAG, "DropDownView: Context context");
   }

   public DropDownBaseSpinnerView(Context context, AttributeSet attrs) {
      super(context, attrs);
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DropDownView);
      canSelect = a.getBoolean(R.styleable.DropDownView_enableSelect, true);
      // -1 is only a placeholder; hasValue decides whether the colour is applied. An explicit
      // white, whose int value is also -1, is still honoured.
      int colorbg = a.getColor(R.styleable.DropDownView_backgroundColor, -1);
      boolean hasColorbg = a.hasValue(R.styleable.DropDownView_backgroundColor);
      a.recycle();
      // init runs after canSelect is read, because init uses canSelect to decide whether to add
      // the arrow drawable. The colour is set after init, whose list background would replace it.
      init(context);
      if (hasColorbg) {
         this.setBackgroundColor(colorbg);
      }
      Log.d(TAG, "DropDownView: Context context, AttributeSet attrs");
   }

   public DropDownBaseSpinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      init(context);
      Log.d(TAG, "DropDownView: Context context, AttributeSet attrs, int defStyleAttr");
   }

   /**
    * Copies the given items, then recomputes the width. A null list makes addAll throw.
    */
   public void setupDataList(List<BaseSpinnerVO> dataList) {
      this.dataList.clear();
      this.dataList.addAll(dataList);
      Log.d(TAG, "setNameStateList: " + this.dataList.size());
      configMaxItemWidth();
   }

   /**
    * 初始化设置
    *
    * @param context
    */
   private void init(Context context) {
      this.mContext = context;

      // 如果文本为空则设置文本内容
      if (getText() == null || StringTool.isNullOrNullStrOrBlankStr(getText().toString())) {
         setText(NUSELETED_SHOW_NAME);
      }
      // Captured after the blank-text fallback, so defaultText is never blank. Later lookups and
      // getters compare the shown text against it.
      defaultText = getText().toString();

      // 没有设置padding时使用默认的padding
      if (getPaddingTop() == 0 && getPaddingBottom() == 0 && getPaddingLeft() == 0
              && getPaddingRight() == 0) {
         // 默认的padding
         int defaultHPadding = SizeTool.dp2px(mContext, 8);
         int defaultVPadding = SizeTool.dp2px(mContext, 5);
         // Applied only when all four paddings are zero, so any padding set in XML is kept as it
         // is.
         setPadding(defaultHPadding, defaultVPadding, defaultHPadding, defaultVPadding);
      }

      // 触发单击事件
      setOnClickListener(this);
      if (canSelect) {// 如果可以选择则设置按钮的图片
         setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_keyboard_arrow_down_blue_grey_400_18dp, 0);
      }

      // 设置背景
      setBackgroundResource(R.drawable.shape_list);

      // 单行显示
      setSingleLine();

      // 获取设置的minwidthdp，并设置当前的minwidth，单位是px

      int defaultMinWidthDp = 100;
      int defaultMinWidthPx = SizeTool.dp2px(mContext, defaultMinWidthDp);

      int minWidthPx;// 存放结果的MinWidth
      // Api所支持的版本所需的MinWidth
      int minWidthSupportApiVersionPx;
      // Before API 16 there is no getMinWidth, so the 100dp default is used without reading any
      // XML value.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {// 如果版本大于jelly bean（API 16） 则可设置minwidth
         // 最小宽度
         int minWidth = getMinWidth();// 初始化的minwidth
         // 0 or -1 means no usable min width was given, so the default applies. A min width of,
         // say, 120px from XML is kept.
         if (minWidth != -1 && minWidth != 0) {// 如果不为-1 和0
            minWidthSupportApiVersionPx = minWidth;// 设为查询到的minwidth
         } else {
            minWidthSupportApiVersionPx = defaultMinWidthPx;
         }
      } else {
         minWidthSupportApiVersionPx = defaultMinWidthPx;
      }

      minWidthPx = minWidthSupportApiVersionPx;
      setMinWidth(minWidthPx);

      // 获取设置的maxwidthdp，并设置当前的maxwidth，单位是px

      int defaultMaxWidthDp = 130;
      int defaultMaxWidthPx = SizeTool.dp2px(mContext, defaultMaxWidthDp);

      int maxWidthPx;// 存放结果的MaxWidth
      // Api所支持的版本所需的MaxWidth
      int maxWidthSupportApiVersionPx;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {// 如果版本大于jelly bean（API 16） 则可设置maxwidth
         // 最大宽度
         int maxWidth = getMaxWidth();// 初始化的最大宽度
         // Integer.MAX_VALUE is what TextView reports when no max width is set, so that case also
         // falls back to 130dp.
         if (maxWidth != -1 && maxWidth != 0 && maxWidth != Integer.MAX_VALUE) {// 如果不为-1、0和未设置
            // 就表示当前xml文件需要使用xml属性来设置
            maxWidthSupportApiVersionPx = maxWidth;
         } else {
            maxWidthSupportApiVersionPx = defaultMaxWidthPx;
         }
      } else {
         maxWidthSupportApiVersionPx = defaultMaxWidthPx;
      }

      maxWidthPx = maxWidthSupportApiVersionPx;
      setMaxWidth(maxWidthPx);

      setEllipsize(TextUtils.TruncateAt.END);

      // Measured only after the text, padding, arrow and width limits are applied, so the base
      // includes all of them.
      defaultBthWidth = SizeTool.getMeasuredWidthMy(this);
      // 处理
      configMaxItemWidth();
   }

   /**
    * 设置按钮里面的文本
    *
    * @param stringExtra
    */
   public void setTextHint(String stringExtra) {
      setText(stringExtra);
   }

   /**
    * 设置按钮的背景色
    *
    * @param color
    */
   public void setBackColor(int color) {
      setBackgroundColor(color);
   }

   /**
    * 设置按钮的颜色
    *
    * @param color
    */
   public void setColor(int color) {
      setTextColor(color);
   }

   /**
    * 根据最长的下拉项更新自己的宽度
    */
   private void configMaxItemWidth() {
      // 更新与选择的选项一样长
      int newItemWidth = dealItemMaxWidth(dataList, defaultBthWidth, getTextSize());

      // 更新自己的宽度
      this.setWidth(newItemWidth);

      // TextView.setWidth above fixes the min and max width to this one value, replacing the
      // limits that init set.
      Log.i(TAG, "configMaxItemWidth:newItemWidth:" + newItemWidth);
   }

   /**
    * 处理下拉项所包含的文本中最大的列表项的宽度
    *
    * @param config_PopWindow_Title
    * @param currWidth
    * @param texSize
    * @return
    */
   private int dealItemMaxWidth(List<BaseSpinnerVO> config_PopWindow_Title, int currWidth, float texSize) {
      // 查找出字数最长的项然后设置宽度
      int maxTitleTextLength = 0;// 最大的文本的长度
      String maxTitleText = "";// 最大文本内容
      // An empty list skips the loop, and the width passed in comes back unchanged.
      for (int i = 0; i < config_PopWindow_Title.size(); i++) {
         String childTitle = config_PopWindow_Title.get(i).getName();

         int titleTextLength = childTitle.length();
         // Length is counted in characters, not drawn pixels. On a tie the earlier item wins,
         // because the comparison is strict.
         if (titleTextLength > maxTitleTextLength) {
            maxTitleTextLength = titleTextLength;
            maxTitleText = childTitle;
         }
      }

      // 需要比之前默认的btn还长才需要重新设置否则没必要
      if (maxTitleTextLength > NUSELETED_SHOW_NAME.length()) {
         // 重新匹配btn的大小
         currWidth = currWidth - StringTool.getAllTextWidth(NUSELETED_SHOW_NAME, texSize)
                 + StringTool.getAllTextWidth(maxTitleText, texSize);
      }
      // Example: with the 3-character prompt and options 一号楼 and 二号楼东单元, the 6-character name
      // wins. Since 6 > 3, the result is the base width minus the prompt's drawn width plus that
      // name's drawn width. If no name is longer than 3 characters, the base width is returned as
      // it is.
      return currWidth;
   }

   /**
    * 点击下拉项的显示
    */
   @Override
   public void onClick(View view) {
      // Clicks do nothing unless canSelect is true.
      if (canSelect) {
         KeyBoardTool.hideKeyboard(view);
         // The view registers itself as its own click listener, so this is always this view; the
         // callback below casts it back to DropDownBaseSpinnerView.
         nowClickView = view;
         // An empty option list opens no popup.
         if (dataList != null && dataList.size() > 0) {
            // A new popup is built on every click from the current dataList.
            final DropDownPopupBaseSpinnerWindow dropDownPopupWindow = new DropDownPopupBaseSpinnerWindow(this.mContext, dataList);

            dropDownPopupWindow.showAsDropDownBelwBtnView(nowClickView);

            // 选中监听
            dropDownPopupWindow.setOnItemSelectListener(new DropDownPopupBaseSpinnerWindow.OnItemSelectListener() {
               @Override
               public void onItemSelect(BaseSpinnerVO selectBean, int pos, int id) {
                  // A null choice resets the text to the prompt and leaves any earlier tags in
                  // place.
                  if (selectBean == null) {
                     ((DropDownBaseSpinnerView) nowClickView).setText(NUSELETED_SHOW_NAME);
                  } else {
                     ((DropDownBaseSpinnerView) nowClickView).setText(selectBean.getName());
                     // Tags let other code read the chosen item and key back from the view.
                     nowClickView.setTag(R.id.hold_dropdown_map, selectBean);// 将选择的对象放在tag中方便调用
                     // When the key is null the key tag is left alone, so a key from an earlier
                     // choice can remain.
                     if (selectBean.getKey() != null)// 如果key存在则放,避免出错
                     {
                        nowClickView.setTag(R.id.hold_dropdown_key, selectBean.getKey());// 将选择的key放在tag中方便调用
                     }
                  }
                  // The outside listener is told only after the text and tags are updated, and it
                  // is called for a null choice too.
                  if (onItemClickListener != null) {
                     onItemClickListener.onItemClick(selectBean, pos, id);
                  }
               }
            });
         }

         Log.d(TAG, "onClick: " + dataList.size());

      } else {
         return;
      }
   }

   OnItemClickListener onItemClickListener;

   public interface OnItemClickListener {
      public void onItemClick(BaseSpinnerVO selectBean, int pos, int id);
   }

   /**
    * 设置单条被选择时的监听事件
    *
    * @param onItemClickListener
    */
   public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
      this.onItemClickListener = onItemClickListener;
   }

   /**
    * 根据key值设置要显示下拉列表的值
    *
    * @param name
    */
   public void setSelectNameByKey(String name) {
      String selectName = null;
      // Empty input, blank input or the literal text null shows the prompt. A key that matches no
      // option shows defaultText through getNameByKey.
      if (name == null || name.equals("") || name.equals("null") || name.trim().equals("")) {
         selectName = NUSELETED_SHOW_NAME;
      } else {
         selectName = getNameByKey(name);// 获取对应的name值
      }
      setText(selectName);
   }

   /**
    * 设置要显示下拉列表的值
    *
    * @param name
    */
   public void setSelectName(String name) {
      String selectName = null;
      // Uses the same blank rule as setSelectNameByKey. Any other name is shown as it is, even if
      // no option carries it.
      if (name == null || name.equals("") || name.equals("null") || name.trim().equals("")) {
         selectName = NUSELETED_SHOW_NAME;
      } else {
         selectName = name;
      }
      setText(selectName);
   }

   /**
    * 获取当前所选的key值
    *
    * @return
    */
   public String getSelectKey() {
      String selectKey = "";

      // Gives an empty string when nothing is shown, or when the shown text matches no option's
      // name, the prompt included.
      if (getText() == null || StringTool.isNullOrNullStrOrBlankStr(getText().toString())) {// 如果没有设置
      } else {
         selectKey = getKeyByName(getText().toString());
      }
      return selectKey;
   }

   /**
    * 获取当前所选的name值
    *
    * @return
    */
   public String getSelectName() {
      String selectName = "";

      if (getText() == null || StringTool.isNullOrNullStrOrBlankStr(getText().toString())) {// 如果没有设置
      } else {
         String name = getText().toString();
         // Text equal to defaultText after trimming counts as no selection and yields an empty
         // string.
         if (name.trim().equals(defaultText)) {
            selectName = "";
         } else {
            selectName = getText().toString();
         }
      }
      return selectName;
   }

   /**
    * 获取某个name值在集合中的postion
    *
    * @param name
    */
   public int getPositionByName(String name) {
      if (name == null || name.equals("")) {
         return -1;
      }
      int position = -1;// 默认为没有索引
      for (int i = 0; i < dataList.size(); i++) {
         BaseSpinnerVO item = dataList.get(i);
         String tagNameStr = item.getName();// 获取到对应的name值
         // When several items share a name, the first one wins.
         if (name.equals(tagNameStr)) {// 如果相同则设置为position
            position = i;
            break;
         }
      }
      return position;
   }

   /**
    * 根据key值获取某个name在集合中的postion
    *
    * @param key
    */
   public int getPositionByKey(String key) {
      if (key == null || key.equals("")) {
         return -1;
      }
      int position = -1;// 默认为没有索引
      for (int i = 0; i < dataList.size(); i++) {
         BaseSpinnerVO item = dataList.get(i);
         String keyStr = item.getKey();// 获取到对应的key值
         if (key.equals(keyStr)) {// 如果相同则设置为position
            position = i;
            break;
         }
      }
      return position;
   }

   /**
    * 根据key值获得name值
    *
    * @param key
    * @return
    */
   public String getNameByKey(String key) {
      // An unknown or blank key gives defaultText rather than an empty string, unlike
      // getKeyByName.
      String rst = getDefaultText();
      int position = getPositionByKey(key);
      if (position != -1) {
         rst = String.valueOf(dataList.get(position).getName());
      }
      return rst;
   }

   /**
    * 根据name值获得key值
    *
    * @param name
    * @return
    */
   public String getKeyByName(String name) {
      String rst = "";
      int position = getPositionByName(name);
      if (position != -1) {
         // String.valueOf turns a null key into the text null, so a matched item without a key
         // returns that text, not an empty string.
         rst = String.valueOf(dataList.get(position).getKey());
      }
      return rst;
   }

   /**
    * 根据position值获得key值
    *
    * @param postion
    * @return
    */
   public String getKeyByPosition(int postion) {
      // There is no range check, so an index outside the list throws IndexOutOfBoundsException.
      return String.valueOf(dataList.get(postion).getKey());
   }

   /**
    * 根据position值获得name值
    *
    * @param postion
    * @return
    */
   public String getNameByPosition(int postion) {
      String name = String.valueOf(dataList.get(postion).getName());
      // An item whose name equals defaultText reads as empty, in line with getSelectName.
      if (name.trim().equals(defaultText)) {
         name = "";
      }
      return name;
   }

   /**
    * 根根position设置要显示的值
    *
    * @param postion
    */
   public void setNameByPosition(int postion) {
      String showStr = defaultText;
      // An index at or past the end falls back to defaultText. A negative index passes these
      // checks, and get then throws.
      if (dataList != null && dataList.size() > 0 && postion < dataList.size()) {
         showStr = String.valueOf(dataList.get(postion).getName());// 获取对应的name值
      }

      // Going through setSelectName means a blank item name also shows the prompt.
      setSelectName(showStr);
   }

   /**
    * 处理当中间隔有个分割线时不同宽度的处理方式 (假设
    *
    * @param width             就是只有一个XX的宽度)
    * @param spacingbetwenitem 间距 根据当前所占的分割线的数量来获取不同的结果,当只有1个就是多一个间距,当只有两个就是多两个间距
    * @param count             分割线的数量
    * @return
    */
   public int dealTextMyW(int width, int spacingbetwenitem, int count) {
      // Example: width 40, spacing 10 and count 3 give 40*3 + 10*2 = 140. A count of 1 gives just
      // the width.
      return width * count + spacingbetwenitem * (count - 1);
   }

}
