/*
 * Maps this app's layout resources to their data-binding classes. A layout id is first turned into
 * a local number. The root view's tag is then checked against the expected layout tag, and the
 * matching binding is built. Unknown layouts return null, and collectDependencies lists the
 * mappers of the library modules that cover those.
 */
package com.gun0912.multimessage;

import android.databinding.ViewDataBinding;
import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import com.gun0912.multimessage.databinding.ActivityMainBindingImpl;
import com.gun0912.multimessage.databinding.LayoutInputBindingImpl;

import java.util.ArrayList;
import java.util.List;

import ted.park.multimessage.whatsapp.R;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are R.layout ids, and values are local numbers starting at 1, because a missing key reads
   * back as 0.
   */
  private static final SparseIntArray
    layoutIds = new SparseIntArray(2);

  static {
    layoutIds.put(R.layout.activity_main, 1);
    layoutIds.put(R.layout.layout_input, 2);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
                                                  int layoutId) {
    // Example: R.layout.layout_input gives 2, while an id not put above gives 0 and falls through
    // to null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // Bound layouts carry a tag on the root view, and a view without one cannot be matched to
        // a layout.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Only the tag "layout/activity_main_0" is accepted; any other tag on an activity_main
          // root throws.
          if("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/layout_input_0".equals(tag)) {
            return new LayoutInputBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_input is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
                                                  View[] views, int layoutId) {
    // A null or empty array gives null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // This only checks that the first view is tagged; both known layouts still end in null here.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three mappers added.
    List<DataBinderMapper> results = new ArrayList<DataBinderMapper>(3);
    results.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    results.add(new com.gun0912.library.DataBinderMapperImpl());
    results.add(new gun0912.tedadhelper.DataBinderMapperImpl());
    return results;
  }
}
