// Replacement of the outside library com.cyrevel.utils (not served by any registry): written from the app's calls.
package com.cyrevel.utils;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 绘本圈帖子列表的局部更新：删除、点赞、回复数。
 * <p>
 * The lists hold the app's HuiBenCirclePostBean; a post is found by getId() and changed through
 * setIsPraise(String), setPraiseNums(int) and setReplyCount(int).
 */
public class CirclePostUpDataUtils {

    /**
     * Removes every post with this id from the list.
     */
    public static <T> void delete(String postId, List<T> postList) {
        if (postList == null || TextUtils.isEmpty(postId)) {
            return;
        }
        Iterator<T> iterator = postList.iterator();
        while (iterator.hasNext()) {
            if (postId.equals(BeanAccess.getString(iterator.next(), "getId"))) {
                iterator.remove();
            }
        }
    }

    /**
     * Sets the post's praise state and praise count; returns its position, or -1 when the list
     * has no such post.
     */
    public static <T> int praise(String postId, String isPraise, int praiseNumber, List<T> postList) {
        int position = indexOf(postId, postList);
        if (position >= 0) {
            T post = postList.get(position);
            BeanAccess.call(post, "setIsPraise", String.class, isPraise);
            BeanAccess.call(post, "setPraiseNums", int.class, praiseNumber);
        }
        return position;
    }

    /**
     * Sets the post's reply count; returns its position, or -1 when the list has no such post.
     */
    public static <T> int replay(String postId, int replyNumber, List<T> postList) {
        int position = indexOf(postId, postList);
        if (position >= 0) {
            BeanAccess.call(postList.get(position), "setReplyCount", int.class, replyNumber);
        }
        return position;
    }

    private static <T> int indexOf(String postId, List<T> postList) {
        if (postList == null || TextUtils.isEmpty(postId)) {
            return -1;
        }
        for (int i = 0; i < postList.size(); i++) {
            if (postId.equals(BeanAccess.getString(postList.get(i), "getId"))) {
                return i;
            }
        }
        return -1;
    }
}
