package com.fenvaro.photos.id.common.pb;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

public final class IDPhotosPb$BitmapPb extends GeneratedMessageLite<IDPhotosPb$BitmapPb, IDPhotosPb$BitmapPb.BitmapBuilder> implements MessageLiteOrBuilder {
    public static final int HEIGHT_FIELD_NUMBER = 2;
    private static final IDPhotosPb$BitmapPb DEFAULT_INSTANCE;
    private static volatile Parser<IDPhotosPb$BitmapPb> PARSER = null;
    public static final int PIXELS_FIELD_NUMBER = 3;
    public static final int WIDTH_FIELD_NUMBER = 1;
    private int height_;
    private int width_;
    private ByteString pixels_ = ByteString.EMPTY;

    private IDPhotosPb$BitmapPb() {
    }

    public static final class BitmapBuilder extends GeneratedMessageLite.Builder<IDPhotosPb$BitmapPb, BitmapBuilder> implements MessageLiteOrBuilder {
        public final BitmapBuilder setWidth2(int width) {
            copyOnWrite();
            ((IDPhotosPb$BitmapPb) instance).setWidth(width);
            return this;
        }

        public final BitmapBuilder setPixels2(ByteString pixels) {
            copyOnWrite();
            ((IDPhotosPb$BitmapPb) instance).setPixels(pixels);
            return this;
        }

        public final BitmapBuilder setHeight2(int height) {
            copyOnWrite();
            ((IDPhotosPb$BitmapPb) instance).setHeight(height);
            return this;
        }

        public BitmapBuilder() {
            super(IDPhotosPb$BitmapPb.DEFAULT_INSTANCE);
        }
    }

    private void clearHeight() {
        this.height_ = 0;
    }

    private void clearPixels() {
        this.pixels_ = getDefaultInstance().getPixels();
    }

    private void clearWidth() {
        this.width_ = 0;
    }

    public static IDPhotosPb$BitmapPb getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static BitmapBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static IDPhotosPb$BitmapPb parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (IDPhotosPb$BitmapPb) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Parser<IDPhotosPb$BitmapPb> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setHeight(int height) {
        this.height_ = height;
    }

    private void setPixels(ByteString pixels) {
        Objects.requireNonNull(pixels);
        this.pixels_ = pixels;
    }

    private void setWidth(int width) {
        this.width_ = width;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] fieldNames = {"width_", "height_", "pixels_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0004\u0002\u0004\u0003\n", fieldNames);
            case 3:
                return new IDPhotosPb$BitmapPb();
            case 4:
                return new BitmapBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<IDPhotosPb$BitmapPb> parser = PARSER;
                if (parser == null) {
                    synchronized (IDPhotosPb$BitmapPb.class) {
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

    public int getHeight() {
        return this.height_;
    }

    public ByteString getPixels() {
        return this.pixels_;
    }

    public int getWidth() {
        return this.width_;
    }

    public static BitmapBuilder newBuilder(IDPhotosPb$BitmapPb prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static IDPhotosPb$BitmapPb parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (IDPhotosPb$BitmapPb) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static IDPhotosPb$BitmapPb parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (IDPhotosPb$BitmapPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static IDPhotosPb$BitmapPb parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (IDPhotosPb$BitmapPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static IDPhotosPb$BitmapPb parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (IDPhotosPb$BitmapPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IDPhotosPb$BitmapPb parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (IDPhotosPb$BitmapPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IDPhotosPb$BitmapPb parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (IDPhotosPb$BitmapPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IDPhotosPb$BitmapPb parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (IDPhotosPb$BitmapPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IDPhotosPb$BitmapPb parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (IDPhotosPb$BitmapPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static IDPhotosPb$BitmapPb parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (IDPhotosPb$BitmapPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static IDPhotosPb$BitmapPb parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (IDPhotosPb$BitmapPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static IDPhotosPb$BitmapPb parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (IDPhotosPb$BitmapPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static void access$200(IDPhotosPb$BitmapPb pb) {
        pb.clearWidth();
    }

    public static void access$400(IDPhotosPb$BitmapPb pb) {
        pb.clearHeight();
    }

    public static void access$600(IDPhotosPb$BitmapPb pb) {
        pb.clearPixels();
    }

    static {
        IDPhotosPb$BitmapPb defaultInstance = new IDPhotosPb$BitmapPb();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(IDPhotosPb$BitmapPb.class, defaultInstance);
    }
}
