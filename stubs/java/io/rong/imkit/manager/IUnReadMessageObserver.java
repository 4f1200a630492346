// Stand-in for the RongCloud IM kit unread observer: told the total of unread messages.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
