/*
 * Supplies a fixed palette of caption colors as hex strings. Each call builds a new array, so a
 * caller that edits its copy leaves later calls unchanged.
 */
package com.teldetor.businesscard.minivideo.make.provider.impl;

public class CaptionColorProviderImpl {


    public  String[] getCaptionColors() {
        // Twenty-six eight-digit hex strings in a fixed order, every one beginning with ff.
        String[] captionColors = new String[]{
                "#ff000000",
                "#ffffffff",
                "#ffffaeb9",
                "#ffffdab9",
                "#fffff799",
                "#ffd2f8aa",
                "#ffb4f5ff",
                "#ff7ecef4",
                "#ffd5adff",
                "#fffc7b7b",
                "#ff9bd8ae",
                "#fff2eada",
                "#ffc9c9c9",
                "#ffff3b27",
                "#fff19149",
                "#fffce61e",
                "#ff74dd27",
                "#ff0fc8fa",
                "#ff3778fb",
                "#ff712dfa",
                "#ffff3c96",
                "#ffa60002",
                "#ffff6005",
                "#ff00561f",
                "#ff0075a9",
                "#ff920783"
        };
        return captionColors;
    }

}
