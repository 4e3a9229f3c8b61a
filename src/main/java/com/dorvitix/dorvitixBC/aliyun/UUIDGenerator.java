package com.dorvitix.dorvitixBC.aliyun;

import java.util.UUID;

/**
 * Names uploaded images: the object keys are "<uuid>.jpg" and "<uuid>_s.jpg".
 */
public class UUIDGenerator {

    /** A new random UUID, e.g. "3f1c2a9e-8b0d-4c57-9f3e-2d6a1b7c4e90". */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }
}
