package gov.nih.nlm.wiser.common.guiLayer.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * This class instantiates a Default List Adapter that is used across several screens
 * It extend Base Adapter and is inflated.
 * This class has one constructor, which uses context and List of objects(mObj)
 * Then we have functions for actions such as, getContext(), getInflater(), setObjList(), getItem(), getItemId().
 * This class is instantiated using the constructor before use.
 **/
public abstract class DefaultListAdapter<T> extends BaseAdapter {
   /**
    * Looked up once, at construction, from the context that was passed in.
    */
   private LayoutInflater mInflater;
   private List<T> mObjList;
   private Context mContext;

   /**
    * Instantiates a new default list adapter.
    *
    * @param context the context
    * @param objList the obj list
    */
   public DefaultListAdapter(Context context, List<T> objList) {
      mContext = context;
      mInflater = (LayoutInflater) mContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      mObjList = objList;
   }

   /* (non-Javadoc)
    * @see android.widget.Adapter#getCount()
    */
   @Override
   public int getCount() {
      // A null list is shown as an empty list, but getItem still throws for it.
      return mObjList != null ? mObjList.size() : 0;
   }

   /* (non-Javadoc)
    * @see android.widget.Adapter#getItem(int)
    */
   @Override
   public T getItem(int position) {
      return mObjList.get(position);
   }

   /* (non-Javadoc)
    * @see android.widget.Adapter#getItemId(int)
    */
   @Override
   public long getItemId(int position) {
      // The position doubles as the id, so ids are not stable when the list changes.
      return position;
   }

   /**
    * Gets the context.
    *
    * @return the context
    */
   protected Context getContext() {
      return mContext;
   }

   /**
    * Gets the inflater.
    *
    * @return the inflater
    */
   protected LayoutInflater getInflater() {
      return mInflater;
   }

   /**
    * Sets the obj list.
    *
    * @param objList the obj list
    */
   protected void setObjList(List<T> objList) {
      // The list is held by reference, so later outside changes need another notify to show up.
      mObjList = objList;
      notifyDataSetChanged();
   }
}
