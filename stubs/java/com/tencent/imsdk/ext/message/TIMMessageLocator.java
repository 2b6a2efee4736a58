// Stand-in for Tencent IM TIMMessageLocator: a message's sequence and random number.
package com.tencent.imsdk.ext.message;

public class TIMMessageLocator {
    private final long seq, rand;

    public TIMMessageLocator(long seq, long rand) {
        this.seq = seq;
        this.rand = rand;
    }

    public long getSeq() {
        return seq;
    }

    public long getRand() {
        return rand;
    }
}
