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

public final class IDPhotosPb$BackgroundColorPb extends GeneratedMessageLite<IDPhotosPb$BackgroundColorPb, IDPhotosPb$BackgroundColorPb.BackgroundColorBuilder> implements MessageLiteOrBuilder {
    public static final int COLOR_FIELD_NUMBER = 5;
    private static final IDPhotosPb$BackgroundColorPb DEFAULT_INSTANCE;
    public static final int DRAWABLESOURCE_FIELD_NUMBER = 4;
    public static final int GRADIENTENDCOLOR_FIELD_NUMBER = 3;
    public static final int GRADIENTSTARTCOLOR_FIELD_NUMBER = 2;
    public static final int ISGRADIENT_FIELD_NUMBER = 1;
    private static volatile Parser<IDPhotosPb$BackgroundColorPb> PARSER;
    private int color_;
    private int drawableSource_;
    private int gradientEndColor_;
    private int gradientStartColor_;
    private boolean isGradient_;

    private IDPhotosPb$BackgroundColorPb() {
    }

    public static final class BackgroundColorBuilder extends GeneratedMessageLite.Builder<IDPhotosPb$BackgroundColorPb, BackgroundColorBuilder> implements MessageLiteOrBuilder {
        public BackgroundColorBuilder() {
            super(IDPhotosPb$BackgroundColorPb.DEFAULT_INSTANCE);
        }

        public BackgroundColorBuilder setColor(int color) { copyOnWrite(); instance.setColor(color); return this; }
        public BackgroundColorBuilder setGradientEndColor(int gradientEndColor) { copyOnWrite(); instance.setGradientEndColor(gradientEndColor); return this; }
        public BackgroundColorBuilder setGradientStartColor(int gradientStartColor) { copyOnWrite(); instance.setGradientStartColor(gradientStartColor); return this; }
        public BackgroundColorBuilder setIsGradient(boolean isGradient) { copyOnWrite(); instance.setIsGradient(isGradient); return this; }
    }

    private void clearColor() {
        this.color_ = 0;
    }

    private void clearDrawableSource() {
        this.drawableSource_ = 0;
    }

    private void clearGradientEndColor() {
        this.gradientEndColor_ = 0;
    }

    private void clearGradientStartColor() {
        this.gradientStartColor_ = 0;
    }

    private void clearIsGradient() {
        this.isGradient_ = false;
    }

    public static IDPhotosPb$BackgroundColorPb getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static BackgroundColorBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static IDPhotosPb$BackgroundColorPb parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (IDPhotosPb$BackgroundColorPb) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Parser<IDPhotosPb$BackgroundColorPb> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public final void setColor(int color) {
        this.color_ = color;
    }

    private void setDrawableSource(int drawableSource) {
        this.drawableSource_ = drawableSource;
    }

    public final void setGradientEndColor(int gradientEndColor) {
        this.gradientEndColor_ = gradientEndColor;
    }

    public final void setGradientStartColor(int gradientStartColor) {
        this.gradientStartColor_ = gradientStartColor;
    }

    public final void setIsGradient(boolean isGradient) {
        this.isGradient_ = isGradient;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] fieldNames = {"isGradient_", "gradientStartColor_", "gradientEndColor_", "drawableSource_", "color_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0007\u0002\u000f\u0003\u000f\u0004\u000f\u0005\u000f", fieldNames);
            case 3:
                return new IDPhotosPb$BackgroundColorPb();
            case 4:
                return new BackgroundColorBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<IDPhotosPb$BackgroundColorPb> parser = PARSER;
                if (parser == null) {
                    synchronized (IDPhotosPb$BackgroundColorPb.class) {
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

    public int getColor() {
        return this.color_;
    }

    public int getDrawableSource() {
        return this.drawableSource_;
    }

    public int getGradientEndColor() {
        return this.gradientEndColor_;
    }

    public int getGradientStartColor() {
        return this.gradientStartColor_;
    }

    public boolean getIsGradient() {
        return this.isGradient_;
    }

    public static BackgroundColorBuilder newBuilder(IDPhotosPb$BackgroundColorPb prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static IDPhotosPb$BackgroundColorPb parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (IDPhotosPb$BackgroundColorPb) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static IDPhotosPb$BackgroundColorPb parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (IDPhotosPb$BackgroundColorPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static IDPhotosPb$BackgroundColorPb parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (IDPhotosPb$BackgroundColorPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static IDPhotosPb$BackgroundColorPb parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (IDPhotosPb$BackgroundColorPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IDPhotosPb$BackgroundColorPb parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (IDPhotosPb$BackgroundColorPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IDPhotosPb$BackgroundColorPb parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (IDPhotosPb$BackgroundColorPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IDPhotosPb$BackgroundColorPb parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (IDPhotosPb$BackgroundColorPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IDPhotosPb$BackgroundColorPb parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (IDPhotosPb$BackgroundColorPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static IDPhotosPb$BackgroundColorPb parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (IDPhotosPb$BackgroundColorPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static IDPhotosPb$BackgroundColorPb parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (IDPhotosPb$BackgroundColorPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static IDPhotosPb$BackgroundColorPb parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (IDPhotosPb$BackgroundColorPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static void access$7700(IDPhotosPb$BackgroundColorPb pb) {
        pb.clearIsGradient();
    }

    public static void access$7900(IDPhotosPb$BackgroundColorPb pb) {
        pb.clearGradientStartColor();
    }

    public static void access$8100(IDPhotosPb$BackgroundColorPb pb) {
        pb.clearGradientEndColor();
    }

    public static void access$8200(IDPhotosPb$BackgroundColorPb pb, int drawableSource) {
        pb.setDrawableSource(drawableSource);
    }

    public static void access$8300(IDPhotosPb$BackgroundColorPb pb) {
        pb.clearDrawableSource();
    }

    public static void access$8500(IDPhotosPb$BackgroundColorPb pb) {
        pb.clearColor();
    }

    static {
        IDPhotosPb$BackgroundColorPb defaultInstance = new IDPhotosPb$BackgroundColorPb();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(IDPhotosPb$BackgroundColorPb.class, defaultInstance);
    }
}
