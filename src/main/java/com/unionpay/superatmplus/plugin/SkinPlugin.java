/*
 * Resolves skin resources by name through ErrorLogger.loadSkinColor and turns each resource's
 * summary into either an image or a title. A summary ending in .png is loaded as a drawable, set
 * as the icon and marked selected. Any other summary becomes the title, and the entry is marked
 * unselected. loadSkin does this for the engine's activity and records the name in skinName. The
 * getColor and getImage instances are created once and keep the Context passed to the first
 * register call.
 */
package com.unionpay.superatmplus.plugin;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.model.AppEntry;
import com.unionpay.superatmplus.ui.image.ErrorLogger;

import d.a.a.c.a_2;
import d.a.a.c.b_2;
import d.a.a.c.g;
import d.a.a.c.h;

public final class SkinPlugin
  implements a_2
{
  private static final String[] names = { "getColor", "getImage" };
  private static SkinPlugin[] sInstanceList;
  /**
   * Overwritten by every loadSkin call, including with null.
   */
  private static String skinName = null;
  private Context context = null;
  private int index;

  private SkinPlugin(int index, Context context)
  {
    this.context = context;
    this.index = index;
  }

  public static AppEntry loadSkin(String name)
  {
    skinName = name;
    if (skinName != null)
    {
      AppEntry resource = ErrorLogger.loadSkinColor(skinName, ClientEngine.getInstance().getActivity());
      if (resource != null)
      {
        String value = resource.getSummary();
        if (value != null)
        {
          if (value.endsWith(".png"))
          {
            // images are kept in a folder named after the part before the first underscore
            String[] parts = value.split("_");
            // For example, a summary of btn_ok.png is loaded from btn/btn_ok.png, while a summary
            // with no underscore, such as ok.png, uses its whole text as the folder:
            // ok.png/ok.png.
            Drawable drawable = ErrorLogger.loadSkinDrawable(parts[0] + "/" + value, ClientEngine.getInstance().getActivity());
            if (drawable != null)
            {
              resource.setIcon(drawable);
              resource.setSelected(true);
            }
            // The entry is returned even when no drawable loads; its icon and selected state are
            // then left as loadSkinColor produced them.
            return resource;
          }
          resource.setSelected(false);
          resource.setTitle(value);
          return resource;
        }
      }
    }
    // A null name, an unknown resource or a null summary all yield null.
    return null;
  }

  private static synchronized void initInstances(Context context)
  {
    // Only the Context from the first call is kept; later calls reuse the existing instances.
    if (sInstanceList == null)
    {
      sInstanceList = new SkinPlugin[names.length];
      for (int i = 0; i < names.length; i++)
        sInstanceList[i] = new SkinPlugin(i, context);
    }
  }

  public static void register(g rootTable, Context context)
  {
    initInstances(context);
    g table = new h((byte) 0);
    rootTable.a("skin", table);
    for (int i = 0; i < names.length; i++)
      table.a(names[i], sInstanceList[i]);
  }

  /**
   * getColor returns -1 when the first argument is null, 1 when a resource was pushed onto the
   * frame and 0 otherwise.
   */
  @Override
  public final int a(b_2 frame, int argCount)
  {
    int result;
    switch (this.index)
    {
    case 0:
      {
        String name = (String)d.a.a.b.a_2.a(frame, 1, "string", names[0]);
        String resourceName = (String)d.a.a.b.a_2.a(frame, 2, "string", names[0]);
        if (name == null)
        {
          result = -1;
          break;
        }
        // A missing resource, or one with no value, pushes nothing and yields 0.
        result = 0;
        if (resourceName != null)
        {
          AppEntry resource = ErrorLogger.loadSkinColor(resourceName, this.context);
          if (resource != null)
          {
            String value = resource.getSummary();
            if (value != null)
            {
              if (value.endsWith(".png"))
              {
                String[] parts = value.split("_");
                Drawable drawable = ErrorLogger.loadSkinDrawable(parts[0] + "/" + value, this.context);
                if (drawable != null)
                {
                  resource.setIcon(drawable);
                  resource.setSelected(true);
                }
              }
              else
              {
                resource.setSelected(false);
                resource.setTitle(value);
              }
              // The result is pushed for images and titles alike; a .png whose drawable fails to
              // load is still pushed and still yields 1.
              frame.a(resource);
              result = 1;
            }
          }
        }
        break;
      }
    default:
      // Any other index, including getImage, pushes nothing and returns 0.
      result = 0;
      break;
    }
    return result;
  }

  @Override
  public final String toString()
  {
    return "skin." + names[this.index];
  }
}
