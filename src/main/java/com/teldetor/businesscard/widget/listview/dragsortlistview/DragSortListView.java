package com.teldetor.businesscard.widget.listview.dragsortlistview;

public class DragSortListView {
}
