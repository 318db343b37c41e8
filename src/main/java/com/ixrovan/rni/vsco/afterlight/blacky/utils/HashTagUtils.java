/*
 * Returns a fixed block of hashtag text: five lines that each hold only a bullet, followed by one
 * line with thirty hard-coded tags separated by single spaces.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.utils;

import java.util.ArrayList;

public class HashTagUtils {

    public static String getPopularHashTags() {

        StringBuilder final_hashtags = new StringBuilder();

        String separator = "\n";
        String bullet = "•";
        ArrayList<String> hashtags = new ArrayList<>();


        hashtags.add("#filmisnotdead");
        hashtags.add("#filmphotography");
        hashtags.add("#analog");
        hashtags.add("#35mm");
        hashtags.add("#ishootfilm");
        hashtags.add("#film");
        hashtags.add("#believeinfilm");
        hashtags.add("#analogphotography");
        hashtags.add("#analogue");
        hashtags.add("#filmfeed");
        hashtags.add("#filmcommunity");
        hashtags.add("#filmcamera");
        hashtags.add("#android");
        hashtags.add("#staybrokeshootfilm");
        hashtags.add("#ios");
        hashtags.add("#buyfilmnotmegapixels");
        hashtags.add("#shootfilm");
        hashtags.add("#thefilmcommunity");
        hashtags.add("#kodak");
        hashtags.add("#keepfilmalive");
        hashtags.add("#35mmfilm");
        hashtags.add("#androidonly");
        hashtags.add("#smartphone");
        hashtags.add("#instandroid");
        hashtags.add("#instadroid");
        hashtags.add("#instaandroid");
        hashtags.add("#androidcommunity");
        hashtags.add("#googleandroid");
        hashtags.add("#droid");
        hashtags.add("#androidnesia");


        // Adds five bullet-plus-newline pairs, so the tags begin on the sixth line. The output
        // starts "•\n•\n•\n•\n•\n#filmisnotdead #filmphotography".
        final_hashtags.append(bullet).append(separator).append(bullet).append(separator).append(bullet).append(separator).append(bullet).append(separator).append(bullet).append(separator);


        for (int i = 0; i < hashtags.size(); i++) {
            // A space goes before every tag except the first, so the tag line has no leading or
            // trailing space.
            if (i != 0) {
                final_hashtags.append(" ").append(hashtags.get(i));
            } else {
                final_hashtags.append(hashtags.get(i));
            }


        }

        return final_hashtags.toString();


    }

}
