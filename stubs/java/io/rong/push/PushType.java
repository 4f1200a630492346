// Stand-in for the RongCloud push channel type: this replacement has only its own channel.
package io.rong.push;

public enum PushType {
    RONG
}
