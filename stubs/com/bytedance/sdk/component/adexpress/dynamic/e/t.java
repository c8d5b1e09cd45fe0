// Stand-in for a class of the ByteDance (CSJ) ad SDK's dynamic express layout (not rebuilt; its
// obfuscated names kept): a laid-out node, whose mr() gives the node's description with its type.
package com.bytedance.sdk.component.adexpress.dynamic.e;

public class t {
    private final Node node;

    public t(Node node) {
        this.node = node;
    }

    public Node mr() {
        return node;
    }

    public static class Node {
        private final String type;

        public Node(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
