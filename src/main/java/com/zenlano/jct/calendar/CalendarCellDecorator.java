package com.zenlano.jct.calendar;

import com.squareup.timessquare.CalendarCellView;

import java.util.Date;

/**
 * Specifies additional decoration like font change, icons, etc to be applied to individual cells.
 */
public interface CalendarCellDecorator {
  /**
   * Called for each cell with that cell's date, to restyle the given cell view.
   */
  void decorate(CalendarCellView cellView, Date date);
}
