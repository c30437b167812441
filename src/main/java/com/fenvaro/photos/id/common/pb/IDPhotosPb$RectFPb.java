package com.fenvaro.photos.id.common.pb;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class IDPhotosPb$RectFPb extends GeneratedMessageLite<IDPhotosPb$RectFPb, IDPhotosPb$RectFPb.Builder> implements MessageLiteOrBuilder {
    public static final int BOTTOM_FIELD_NUMBER = 4;
    private static final IDPhotosPb$RectFPb DEFAULT_INSTANCE;
    public static final int LEFT_FIELD_NUMBER = 1;
    private static volatile Parser<IDPhotosPb$RectFPb> PARSER = null;
    public static final int RIGHT_FIELD_NUMBER = 3;
    public static final int TOP_FIELD_NUMBER = 2;
    private float bottom_;
    private float left_;
    private float right_;
    private float top_;

    static {
        IDPhotosPb$RectFPb defaultInstance = new IDPhotosPb$RectFPb();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(IDPhotosPb$RectFPb.class, defaultInstance);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static IDPhotosPb$RectFPb parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static IDPhotosPb$RectFPb parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    private void clearBottom() {
        this.bottom_ = 0.0f;
    }

    private void clearLeft() {
        this.left_ = 0.0f;
    }

    private void clearRight() {
        this.right_ = 0.0f;
    }

    private void clearTop() {
        this.top_ = 0.0f;
    }

    public static IDPhotosPb$RectFPb getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<IDPhotosPb$RectFPb> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setBottom(float value) {
        this.bottom_ = value;
    }

    private void setLeft(float value) {
        this.left_ = value;
    }

    private void setRight(float value) {
        this.right_ = value;
    }

    private void setTop(float value) {
        this.top_ = value;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // Encoded field layout read by the protobuf runtime
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0001\u0002\u0001\u0003\u0001\u0004\u0001", new Object[]{"left_", "top_", "right_", "bottom_"});
            case 3:
                return new IDPhotosPb$RectFPb();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<IDPhotosPb$RectFPb> parser = PARSER;
                if (parser == null) {
                    synchronized (IDPhotosPb$RectFPb.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public float getBottom() {
        return this.bottom_;
    }

    public float getLeft() {
        return this.left_;
    }

    public float getRight() {
        return this.right_;
    }

    public float getTop() {
        return this.top_;
    }

    public static Builder newBuilder(IDPhotosPb$RectFPb prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static IDPhotosPb$RectFPb parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static IDPhotosPb$RectFPb parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static IDPhotosPb$RectFPb parseFrom(ByteString source) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, source);
    }

    public static IDPhotosPb$RectFPb parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IDPhotosPb$RectFPb parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static IDPhotosPb$RectFPb parseFrom(ByteString source, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, source, extensionRegistry);
    }

    public static IDPhotosPb$RectFPb parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IDPhotosPb$RectFPb parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static IDPhotosPb$RectFPb parseFrom(CodedInputStream source) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, source);
    }

    public static IDPhotosPb$RectFPb parseFrom(CodedInputStream source, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, source, extensionRegistry);
    }

    private IDPhotosPb$RectFPb() {
    }

    public static void access$2000(IDPhotosPb$RectFPb message) {
        message.clearLeft();
    }

    public static void access$2200(IDPhotosPb$RectFPb message) {
        message.clearTop();
    }

    public static void access$2400(IDPhotosPb$RectFPb message) {
        message.clearRight();
    }

    public static void access$2600(IDPhotosPb$RectFPb message) {
        message.clearBottom();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<IDPhotosPb$RectFPb, IDPhotosPb$RectFPb.Builder> implements MessageLiteOrBuilder {
        public final Builder setBottom(float value) {
            copyOnWrite();
            ((IDPhotosPb$RectFPb) instance).setBottom(value);
            return this;
        }

        public final Builder setLeft(float value) {
            copyOnWrite();
            ((IDPhotosPb$RectFPb) instance).setLeft(value);
            return this;
        }

        public final Builder setRight(float value) {
            copyOnWrite();
            ((IDPhotosPb$RectFPb) instance).setRight(value);
            return this;
        }

        public final Builder setTop(float value) {
            copyOnWrite();
            ((IDPhotosPb$RectFPb) instance).setTop(value);
            return this;
        }

        public Builder() {
            super(IDPhotosPb$RectFPb.DEFAULT_INSTANCE);
        }
    }
}
