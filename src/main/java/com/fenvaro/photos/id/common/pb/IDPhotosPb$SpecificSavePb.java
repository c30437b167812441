package com.fenvaro.photos.id.common.pb;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Objects;

public final class IDPhotosPb$SpecificSavePb extends GeneratedMessageLite<IDPhotosPb$SpecificSavePb, IDPhotosPb$SpecificSavePb.SpecificSavePbBuilder> implements MessageLiteOrBuilder {
    public static final int BGCOLOR_FIELD_NUMBER = 1;
    public static final int BITMAPMATRIX_FIELD_NUMBER = 3;
    public static final int BITMAP_FIELD_NUMBER = 2;
    public static final int BORDERCOLOR_FIELD_NUMBER = 8;
    public static final int BORDERSIZE_FIELD_NUMBER = 9;
    private static final IDPhotosPb$SpecificSavePb DEFAULT_INSTANCE;
    private static volatile Parser<IDPhotosPb$SpecificSavePb> PARSER = null;
    public static final int POSITIONADJUSTMATRIX_FIELD_NUMBER = 4;
    public static final int POSITIONRECTF_FIELD_NUMBER = 5;
    public static final int RESULT_FIELD_NUMBER = 10;
    public static final int SAVEHEIGHT_FIELD_NUMBER = 7;
    public static final int SAVEWIDTH_FIELD_NUMBER = 6;
    public static final int SPECIFIC_FIELD_NUMBER = 11;
    private IDPhotosPb$BackgroundColorPb bgColor_;
    private IDPhotosPb$BitmapPb bitmap_;
    private Internal.FloatList bitmapMatrix_ = GeneratedMessageLite.emptyFloatList();
    private int bitmapMatrixMemoizedSerializedSize = -1;
    private int borderColor_;
    private int borderSize_;
    private Internal.FloatList positionAdjustMatrix_ = GeneratedMessageLite.emptyFloatList();
    private int positionAdjustMatrixMemoizedSerializedSize = -1;
    private IDPhotosPb$RectFPb positionRectF_;
    private IDPhotosPb$BitmapPb result_;
    private int saveHeight_;
    private int saveWidth_;
    private IDPhotosPb$SpecificIDPhotoPb specific_;

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objects = new Object[]{"bgColor_", "bitmap_", "bitmapMatrix_", "positionAdjustMatrix_", "positionRectF_", "saveWidth_", "saveHeight_", "borderColor_", "borderSize_", "result_", "specific_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u000b\u0000\u0000\u0001\u000b\u000b\u0000\u0002\u0000\u0001\t\u0002\t\u0003$\u0004$\u0005\t\u0006\u0004\u0007\u0004\b\u0004\t\u0004\n\t\u000b\t", objects);
            case 3:
                return new IDPhotosPb$SpecificSavePb();
            case 4:
                return new SpecificSavePbBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<IDPhotosPb$SpecificSavePb> parser = PARSER;
                if (parser == null) {
                    synchronized (IDPhotosPb$SpecificSavePb.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class SpecificSavePbBuilder extends GeneratedMessageLite.Builder<IDPhotosPb$SpecificSavePb, SpecificSavePbBuilder> implements MessageLiteOrBuilder {
        public SpecificSavePbBuilder() {
            super(IDPhotosPb$SpecificSavePb.DEFAULT_INSTANCE);
        }

        public SpecificSavePbBuilder addAllBitmapMatrix(Iterable<? extends Float> iterable) { copyOnWrite(); instance.addAllBitmapMatrix(iterable); return this; }
        public SpecificSavePbBuilder addAllPositionAdjustMatrix(Iterable<? extends Float> iterable) { copyOnWrite(); instance.addAllPositionAdjustMatrix(iterable); return this; }
        public SpecificSavePbBuilder setBgColor(IDPhotosPb$BackgroundColorPb value) { copyOnWrite(); instance.setBgColor(value); return this; }
        public SpecificSavePbBuilder setBitmap(IDPhotosPb$BitmapPb value) { copyOnWrite(); instance.setBitmap(value); return this; }
        public SpecificSavePbBuilder setBorderColor(int i) { copyOnWrite(); instance.setBorderColor(i); return this; }
        public SpecificSavePbBuilder setBorderSize(int i) { copyOnWrite(); instance.setBorderSize(i); return this; }
        public SpecificSavePbBuilder setPositionRectF(IDPhotosPb$RectFPb value) { copyOnWrite(); instance.setPositionRectF(value); return this; }
        public SpecificSavePbBuilder setSaveHeight(int i) { copyOnWrite(); instance.setSaveHeight(i); return this; }
        public SpecificSavePbBuilder setSaveWidth(int i) { copyOnWrite(); instance.setSaveWidth(i); return this; }
        public SpecificSavePbBuilder setSpecific(IDPhotosPb$SpecificIDPhotoPb value) { copyOnWrite(); instance.setSpecific(value); return this; }
    }

    static {
        IDPhotosPb$SpecificSavePb defaultInstance = new IDPhotosPb$SpecificSavePb();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(IDPhotosPb$SpecificSavePb.class, defaultInstance);
    }

    private IDPhotosPb$SpecificSavePb() {
    }

    public int getBitmapMatrixCount() {
        return this.bitmapMatrix_.size();
    }

    public float getBitmapMatrix(int i) {
        return this.bitmapMatrix_.getFloat(i);
    }

    public List<Float> getBitmapMatrixList() {
        return this.bitmapMatrix_;
    }

    public int getPositionAdjustMatrixCount() {
        return this.positionAdjustMatrix_.size();
    }

    public float getPositionAdjustMatrix(int i) {
        return this.positionAdjustMatrix_.getFloat(i);
    }

    public List<Float> getPositionAdjustMatrixList() {
        return this.positionAdjustMatrix_;
    }

    public boolean hasBgColor() {
        return this.bgColor_ != null;
    }

    public IDPhotosPb$BackgroundColorPb getBgColor() {
        IDPhotosPb$BackgroundColorPb bgColor = this.bgColor_;
        return bgColor == null ? IDPhotosPb$BackgroundColorPb.getDefaultInstance() : bgColor;
    }

    public final void setBgColor(IDPhotosPb$BackgroundColorPb value) {
        Objects.requireNonNull(value);
        this.bgColor_ = value;
    }

    private void mergeBgColor(IDPhotosPb$BackgroundColorPb value) {
        Objects.requireNonNull(value);
        IDPhotosPb$BackgroundColorPb current = this.bgColor_;
        if (current == null || current == IDPhotosPb$BackgroundColorPb.getDefaultInstance()) {
            this.bgColor_ = value;
        } else {
            this.bgColor_ = (IDPhotosPb$BackgroundColorPb) ((IDPhotosPb$BackgroundColorPb.BackgroundColorBuilder) IDPhotosPb$BackgroundColorPb.newBuilder(this.bgColor_).mergeFrom(value)).buildPartial();
        }
    }

    public boolean hasBitmap() {
        return this.bitmap_ != null;
    }

    public IDPhotosPb$BitmapPb getBitmap() {
        IDPhotosPb$BitmapPb bitmap = this.bitmap_;
        return bitmap == null ? IDPhotosPb$BitmapPb.getDefaultInstance() : bitmap;
    }

    public final void setBitmap(IDPhotosPb$BitmapPb value) {
        Objects.requireNonNull(value);
        this.bitmap_ = value;
    }

    private void mergeBitmap(IDPhotosPb$BitmapPb value) {
        Objects.requireNonNull(value);
        IDPhotosPb$BitmapPb current = this.bitmap_;
        if (current == null || current == IDPhotosPb$BitmapPb.getDefaultInstance()) {
            this.bitmap_ = value;
        } else {
            this.bitmap_ = (IDPhotosPb$BitmapPb) ((IDPhotosPb$BitmapPb.BitmapBuilder) IDPhotosPb$BitmapPb.newBuilder(this.bitmap_).mergeFrom(value)).buildPartial();
        }
    }

    private void setBitmapMatrix(int i, float f) {
        ensureBitmapMatrixIsMutable();
        this.bitmapMatrix_.setFloat(i, f);
    }

    private void clearBitmapMatrix() {
        this.bitmapMatrix_ = GeneratedMessageLite.emptyFloatList();
    }

    private void addBitmapMatrix(float f) {
        ensureBitmapMatrixIsMutable();
        this.bitmapMatrix_.addFloat(f);
    }

    public final void addAllBitmapMatrix(Iterable<? extends Float> iterable) {
        ensureBitmapMatrixIsMutable();
        AbstractMessageLite.addAll(iterable, this.bitmapMatrix_);
    }

    private void ensureBitmapMatrixIsMutable() {
        Internal.FloatList list = this.bitmapMatrix_;
        if (!list.isModifiable()) {
            this.bitmapMatrix_ = GeneratedMessageLite.mutableCopy(list);
        }
    }

    private void setPositionAdjustMatrix(int i, float f) {
        ensurePositionAdjustMatrixIsMutable();
        this.positionAdjustMatrix_.setFloat(i, f);
    }

    private void addPositionAdjustMatrix(float f) {
        ensurePositionAdjustMatrixIsMutable();
        this.positionAdjustMatrix_.addFloat(f);
    }

    public final void addAllPositionAdjustMatrix(Iterable<? extends Float> iterable) {
        ensurePositionAdjustMatrixIsMutable();
        AbstractMessageLite.addAll(iterable, this.positionAdjustMatrix_);
    }

    private void clearPositionAdjustMatrix() {
        this.positionAdjustMatrix_ = GeneratedMessageLite.emptyFloatList();
    }

    private void ensurePositionAdjustMatrixIsMutable() {
        Internal.FloatList list = this.positionAdjustMatrix_;
        if (!list.isModifiable()) {
            this.positionAdjustMatrix_ = GeneratedMessageLite.mutableCopy(list);
        }
    }

    public boolean hasPositionRectF() {
        return this.positionRectF_ != null;
    }

    public IDPhotosPb$RectFPb getPositionRectF() {
        IDPhotosPb$RectFPb positionRectF = this.positionRectF_;
        return positionRectF == null ? IDPhotosPb$RectFPb.getDefaultInstance() : positionRectF;
    }

    public final void setPositionRectF(IDPhotosPb$RectFPb value) {
        Objects.requireNonNull(value);
        this.positionRectF_ = value;
    }

    private void mergePositionRectF(IDPhotosPb$RectFPb value) {
        Objects.requireNonNull(value);
        IDPhotosPb$RectFPb current = this.positionRectF_;
        if (current == null || current == IDPhotosPb$RectFPb.getDefaultInstance()) {
            this.positionRectF_ = value;
        } else {
            this.positionRectF_ = (IDPhotosPb$RectFPb) ((IDPhotosPb$RectFPb.Builder) IDPhotosPb$RectFPb.newBuilder(this.positionRectF_).mergeFrom(value)).buildPartial();
        }
    }

    private void clearPositionRectF() {
        this.positionRectF_ = null;
    }

    public final void setSaveWidth(int i) {
        this.saveWidth_ = i;
    }

    private void clearSaveWidth() {
        this.saveWidth_ = 0;
    }

    public final void setSaveHeight(int i) {
        this.saveHeight_ = i;
    }

    private void clearSaveHeight() {
        this.saveHeight_ = 0;
    }

    public final void setBorderColor(int i) {
        this.borderColor_ = i;
    }

    private void clearBorderColor() {
        this.borderColor_ = 0;
    }

    public final void setBorderSize(int i) {
        this.borderSize_ = i;
    }

    private void clearBorderSize() {
        this.borderSize_ = 0;
    }

    public int getSaveWidth() {
        return this.saveWidth_;
    }

    public int getSaveHeight() {
        return this.saveHeight_;
    }

    public int getBorderColor() {
        return this.borderColor_;
    }

    public int getBorderSize() {
        return this.borderSize_;
    }

    public boolean hasResult() {
        return this.result_ != null;
    }

    public IDPhotosPb$BitmapPb getResult() {
        IDPhotosPb$BitmapPb result = this.result_;
        return result == null ? IDPhotosPb$BitmapPb.getDefaultInstance() : result;
    }

    private void setResult(IDPhotosPb$BitmapPb value) {
        Objects.requireNonNull(value);
        this.result_ = value;
    }

    private void mergeResult(IDPhotosPb$BitmapPb value) {
        Objects.requireNonNull(value);
        IDPhotosPb$BitmapPb current = this.result_;
        if (current == null || current == IDPhotosPb$BitmapPb.getDefaultInstance()) {
            this.result_ = value;
        } else {
            this.result_ = (IDPhotosPb$BitmapPb) ((IDPhotosPb$BitmapPb.BitmapBuilder) IDPhotosPb$BitmapPb.newBuilder(this.result_).mergeFrom(value)).buildPartial();
        }
    }

    private void clearResult() {
        this.result_ = null;
    }

    public boolean hasSpecific() {
        return this.specific_ != null;
    }

    public IDPhotosPb$SpecificIDPhotoPb getSpecific() {
        IDPhotosPb$SpecificIDPhotoPb specific = this.specific_;
        return specific == null ? IDPhotosPb$SpecificIDPhotoPb.getDefaultInstance() : specific;
    }

    public final void setSpecific(IDPhotosPb$SpecificIDPhotoPb value) {
        Objects.requireNonNull(value);
        this.specific_ = value;
    }

    private void mergeSpecific(IDPhotosPb$SpecificIDPhotoPb value) {
        Objects.requireNonNull(value);
        IDPhotosPb$SpecificIDPhotoPb current = this.specific_;
        if (current == null || current == IDPhotosPb$SpecificIDPhotoPb.getDefaultInstance()) {
            this.specific_ = value;
        } else {
            this.specific_ = (IDPhotosPb$SpecificIDPhotoPb) ((IDPhotosPb$SpecificIDPhotoPb.Builder) IDPhotosPb$SpecificIDPhotoPb.newBuilder(this.specific_).mergeFrom(value)).buildPartial();
        }
    }

    private void clearSpecific() {
        this.specific_ = null;
    }

    private void clearBgColor() {
        this.bgColor_ = null;
    }

    private void clearBitmap() {
        this.bitmap_ = null;
    }

    public static IDPhotosPb$SpecificSavePb parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static IDPhotosPb$SpecificSavePb parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static IDPhotosPb$SpecificSavePb parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static IDPhotosPb$SpecificSavePb parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IDPhotosPb$SpecificSavePb parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IDPhotosPb$SpecificSavePb parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IDPhotosPb$SpecificSavePb parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static IDPhotosPb$SpecificSavePb parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
    }

    public static IDPhotosPb$SpecificSavePb parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static IDPhotosPb$SpecificSavePb parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static IDPhotosPb$SpecificSavePb parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static IDPhotosPb$SpecificSavePb parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static SpecificSavePbBuilder newBuilder() {
        return (SpecificSavePbBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static SpecificSavePbBuilder newBuilder(IDPhotosPb$SpecificSavePb prototype) {
        return (SpecificSavePbBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static IDPhotosPb$SpecificSavePb getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<IDPhotosPb$SpecificSavePb> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
