package com.tordalin.ads;

import com.google.protobuf.DescriptorProtos;

public final class DescriptorLookup {

    public static Object getMessageType(int i) {
        return DescriptorProtos.getDescriptor().getMessageTypes().get(i);
    }
}
