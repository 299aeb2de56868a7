/*
 * Serves this module's data binding lookups. It hands back the androidx base-adapters mapper as
 * its only dependency, returns null for every layout because no layout is registered, and turns
 * ids back into names only for BR._all.
 */
package de.weldetia.sortedlistbaseadapter;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Created with capacity 0 and never filled, so get answers its default of 0 for every
     * layoutId.
     */
    private static final SparseIntArray layoutIdsRequiringTag;
    static {
      layoutIdsRequiringTag = new SparseIntArray(0);
    }
    @Override
    public List<DataBinderMapper> collectDependencies() {
      ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
      // This mapper is the only dependency, so the returned list has one entry, matching the
      // initial capacity.
      result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
      // For example, layoutId 7 is not a key, so get gives 0. The check below then fails, no tag
      // is read, and the method returns null.
      int localizedLayoutId = layoutIdsRequiringTag.get(layoutId);
      if(localizedLayoutId > 0) {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
      }
      return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
      // This guard has to come before views[0] is read, so an empty array returns null instead of
      // throwing an index error.
      if(views == null || views.length == 0) {
        return null;
      }
      int localizedLayoutId = layoutIdsRequiringTag.get(layoutId);
      if(localizedLayoutId > 0) {
        final Object tag = views[0].getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
      }
      return null;
    }

    @Override
    public String convertBrIdToString(int localId) {
      // SparseArray.get returns null for any key not put, so only 0 yields "_all";
      // convertBrIdToString(1) gives null.
      return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public int getLayoutId(String tag) {
      // No layout of this module carries a binding tag.
      return 0;
    }

    /**
     * The nested holder delays filling sKeys until convertBrIdToString first touches it, because
     * Java initialises a class only on first use.
     */
    private static class InnerBrLookup {
      static final SparseArray<String> sKeys = new SparseArray<String>(1);

      static {
        sKeys.put(BR._all, "_all");
      }
    }
}
