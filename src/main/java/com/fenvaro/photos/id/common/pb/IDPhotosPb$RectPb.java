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

public final class IDPhotosPb$RectPb extends GeneratedMessageLite<IDPhotosPb$RectPb, IDPhotosPb$RectPb.Builder> implements MessageLiteOrBuilder {
    public static final int BOTTOM_FIELD_NUMBER = 4;
    private static final IDPhotosPb$RectPb DEFAULT_INSTANCE;
    public static final int LEFT_FIELD_NUMBER = 1;
    private static volatile Parser<IDPhotosPb$RectPb> PARSER = null;
    public static final int RIGHT_FIELD_NUMBER = 3;
    public static final int TOP_FIELD_NUMBER = 2;
    private int bottom_;
    private int left_;
    private int right_;
    private int top_;

    static {
        IDPhotosPb$RectPb defaultInstance = new IDPhotosPb$RectPb();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(IDPhotosPb$RectPb.class, defaultInstance);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static IDPhotosPb$RectPb parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static IDPhotosPb$RectPb parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    private void clearBottom() {
        this.bottom_ = 0;
    }

    private void clearLeft() {
        this.left_ = 0;
    }

    private void clearRight() {
        this.right_ = 0;
    }

    private void clearTop() {
        this.top_ = 0;
    }

    public static IDPhotosPb$RectPb getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<IDPhotosPb$RectPb> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setBottom(int value) {
        this.bottom_ = value;
    }

    private void setLeft(int value) {
        this.left_ = value;
    }

    private void setRight(int value) {
        this.right_ = value;
    }

    private void setTop(int value) {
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
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0004\u0002\u0004\u0003\u0004\u0004\u0004", new Object[]{"left_", "top_", "right_", "bottom_"});
            case 3:
                return new IDPhotosPb$RectPb();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<IDPhotosPb$RectPb> parser = PARSER;
                if (parser == null) {
                    synchronized (IDPhotosPb$RectPb.class) {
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

    public int getBottom() {
        return this.bottom_;
    }

    public int getLeft() {
        return this.left_;
    }

    public int getRight() {
        return this.right_;
    }

    public int getTop() {
        return this.top_;
    }

    public static Builder newBuilder(IDPhotosPb$RectPb prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static IDPhotosPb$RectPb parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static IDPhotosPb$RectPb parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static IDPhotosPb$RectPb parseFrom(ByteString source) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, source);
    }

    public static IDPhotosPb$RectPb parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IDPhotosPb$RectPb parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static IDPhotosPb$RectPb parseFrom(ByteString source, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, source, extensionRegistry);
    }

    public static IDPhotosPb$RectPb parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IDPhotosPb$RectPb parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static IDPhotosPb$RectPb parseFrom(CodedInputStream source) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, source);
    }

    public static IDPhotosPb$RectPb parseFrom(CodedInputStream source, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, source, extensionRegistry);
    }

    private IDPhotosPb$RectPb() {
    }

    public static void access$1000(IDPhotosPb$RectPb message) {
        message.clearLeft();
    }

    public static void access$1100(IDPhotosPb$RectPb message, int value) {
        message.setTop(value);
    }

    public static void access$1200(IDPhotosPb$RectPb message) {
        message.clearTop();
    }

    public static void access$1300(IDPhotosPb$RectPb message, int value) {
        message.setRight(value);
    }

    public static void access$1400(IDPhotosPb$RectPb message) {
        message.clearRight();
    }

    public static void access$1500(IDPhotosPb$RectPb message, int value) {
        message.setBottom(value);
    }

    public static void access$1600(IDPhotosPb$RectPb message) {
        message.clearBottom();
    }

    public static void access$900(IDPhotosPb$RectPb message, int value) {
        message.setLeft(value);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<IDPhotosPb$RectPb, IDPhotosPb$RectPb.Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(IDPhotosPb$RectPb.DEFAULT_INSTANCE);
        }
    }
}
