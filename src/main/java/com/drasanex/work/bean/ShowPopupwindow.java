/*
 * Empty class with no fields or methods, so it carries no state.
 */
package com.drasanex.work.bean;

public class ShowPopupwindow {
}
