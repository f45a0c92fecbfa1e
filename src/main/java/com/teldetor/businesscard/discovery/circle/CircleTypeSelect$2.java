package com.teldetor.businesscard.discovery.circle;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

class CircleTypeSelect$2 implements ExpandableListView.OnChildClickListener
{

    final CircleTypeSelect this$0;

    CircleTypeSelect$2(CircleTypeSelect circletypeselect)
    {
        this$0 = circletypeselect;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandablelistview, View view, int groupPosition,
            int childPosition, long id)
    {
        // Returns the choice with result code 1001. type is "parent name,child name", pos1 and
        // pos2 are the group and child positions, and typeId and parenttypeId are the child and
        // parent ids.
        Intent intent = new Intent();
        intent.putExtra("type", this$0.data.get(groupPosition).typeName + ","
                + ((ModelCircleFilter) this$0.data.get(groupPosition).getModelList().get(childPosition)).getTypeName());
        intent.putExtra("pos1", groupPosition);
        intent.putExtra("pos2", childPosition);
        intent.putExtra("typeId", ((ModelCircleFilter) this$0.data.get(groupPosition).getModelList().get(childPosition))
                .getTypeId());
        intent.putExtra("parenttypeId", this$0.data.get(groupPosition).getTypeId());
        this$0.setResult(1001, intent);
        this$0.finish();
        return false;
    }
}
