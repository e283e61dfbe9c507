package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.ui.image.ErrorLogger;

/**
 * One title/content row of the confirm view, with an extra tag value.
 */
final class ConfirmItem
{
  private char[] content;
  private char[] title;
  private Object tag;

  final PublicConfirmView view;

  public ConfirmItem(PublicConfirmView paramPublicConfirmView, String paramString1, String paramString2, Object paramObject)
  {
    this.view = paramPublicConfirmView;
    this.title = ErrorLogger.stringToChars(paramString1);
    this.content = ErrorLogger.stringToChars(paramString2);
    this.tag = paramObject;
  }

  /**
   * Gives null instead of throwing if the stored content cannot be turned into a string.
   */
  public final String getContent()
  {
    while (true)
    {
      try
      {
        return String.valueOf(this.content);
      }
      catch (Exception localException)
      {
      }
      return null;
    }
  }

  public final Object getTag()
  {
    return this.tag;
  }

  /**
   * Unlike getContent, this has no guard against a failed conversion.
   */
  public final String getTitle()
  {
    return String.valueOf(this.title);
  }
}
