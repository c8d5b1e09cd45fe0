/*
 * Returns the message type at an index in protobuf's own descriptor.proto file descriptor.
 */
package com.tordalin.ads;

import com.google.protobuf.DescriptorProtos;

public final class DescriptorLookup {

    public static Object getMessageType(int index) {
        return DescriptorProtos.getDescriptor().getMessageTypes().get(index);
    }
}
