package com.unionpay.kalefu.ui;

/**
 * Plain holder for one title, content and tag entry of the result layout.
 */
final class ResultItem
{
  String content;
  Object tag;
  String title;

  final ResultLinearLayout layout;

  public ResultItem(ResultLinearLayout paramResultLinearLayout, String paramString1, String paramString2, Object paramObject)
  {
    this.layout = paramResultLinearLayout;
    this.title = paramString1;
    this.content = paramString2;
    this.tag = paramObject;
  }
}
