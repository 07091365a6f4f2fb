/*
 * Callback receiving a submitted rating: text, three scores in 1..5, and ASSID.
 */
package com.ralbedor.bingli.Interface;

public interface OnPingJiaSelected {
    void onClick(String content, int zhiliang, int taidu, int huanjing, String ASSID);
}
