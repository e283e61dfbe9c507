/*
 * Stand-in for the Item class of the paged drag-and-drop grid library (ca.laplanete.mobile.
 * pageddragdropgrid, customised by this app), written from the app's callers: one tile of a page.
 */
package ca.laplanete.mobile.pageddragdropgrid;

/**
 * One tile of a grid page; the app's menu entries extend it.
 */
public class Item {
}
