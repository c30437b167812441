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


public final class IDPhotosPb$AnnotationSavePb extends GeneratedMessageLite<IDPhotosPb$AnnotationSavePb, IDPhotosPb$AnnotationSavePb.Builder> implements MessageLiteOrBuilder {
    public static final int BACKGROUNDCOLOR_FIELD_NUMBER = 8;
    public static final int BITMAPMATRIX_FIELD_NUMBER = 9;
    public static final int BITMAP_FIELD_NUMBER = 3;
    public static final int BORDERCOLOR_FIELD_NUMBER = 5;
    public static final int BORDERSIZE_FIELD_NUMBER = 6;
    private static final IDPhotosPb$AnnotationSavePb DEFAULT_INSTANCE;
    public static final int ISDEFAULT_FIELD_NUMBER = 2;
    private static volatile Parser<IDPhotosPb$AnnotationSavePb> PARSER = null;
    public static final int POSITIONADJUSTMATRIX_FIELD_NUMBER = 10;
    public static final int POSITIONRECTF_FIELD_NUMBER = 11;
    public static final int RESULT_FIELD_NUMBER = 4;
    public static final int TEXTELEMENTS_FIELD_NUMBER = 7;
    public static final int TEXT_FIELD_NUMBER = 1;
    private IDPhotosPb$BackgroundColorPb backgroundColor_;
    private int bitmapMatrixMemoizedSerializedSize = -1;
    private Internal.FloatList bitmapMatrix_ = GeneratedMessageLite.emptyFloatList();
    private IDPhotosPb$BitmapPb bitmap_;
    private int borderColor_;
    private int borderSize_;
    private boolean isDefault_;
    private int positionAdjustMatrixMemoizedSerializedSize = -1;
    private Internal.FloatList positionAdjustMatrix_ = GeneratedMessageLite.emptyFloatList();
    private IDPhotosPb$RectFPb positionRectF_;
    private IDPhotosPb$BitmapPb result_;
    private String text_ = "";
    private Internal.ProtobufList<IDPhotosPb$TextElementPb> textElements_ = GeneratedMessageLite.emptyProtobufList();

    public static final class Builder extends GeneratedMessageLite.Builder<IDPhotosPb$AnnotationSavePb, IDPhotosPb$AnnotationSavePb.Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(IDPhotosPb$AnnotationSavePb.DEFAULT_INSTANCE);
        }

        public Builder addAllPositionAdjustMatrix(Iterable<? extends Float> iterable) { copyOnWrite(); instance.addAllPositionAdjustMatrix(iterable); return this; }
        public Builder addAllTextElements(Iterable<? extends IDPhotosPb$TextElementPb> iterable) { copyOnWrite(); instance.addAllTextElements(iterable); return this; }
        public Builder setBackgroundColor(IDPhotosPb$BackgroundColorPb value) { copyOnWrite(); instance.setBackgroundColor(value); return this; }
        public Builder setBitmap(IDPhotosPb$BitmapPb value) { copyOnWrite(); instance.setBitmap(value); return this; }
        public Builder setBorderColor(int value) { copyOnWrite(); instance.setBorderColor(value); return this; }
        public Builder setBorderSize(int value) { copyOnWrite(); instance.setBorderSize(value); return this; }
        public Builder setIsDefault(boolean value) { copyOnWrite(); instance.setIsDefault(value); return this; }
        public Builder setPositionRectF(IDPhotosPb$RectFPb value) { copyOnWrite(); instance.setPositionRectF(value); return this; }
        public Builder setResult(IDPhotosPb$BitmapPb value) { copyOnWrite(); instance.setResult(value); return this; }
        public Builder setText(String value) { copyOnWrite(); instance.setText(value); return this; }
    }

    static {
        IDPhotosPb$AnnotationSavePb defaultInstance = new IDPhotosPb$AnnotationSavePb();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(IDPhotosPb$AnnotationSavePb.class, defaultInstance);
    }

    private IDPhotosPb$AnnotationSavePb() {
    }

    private void addAllBitmapMatrix(Iterable<? extends Float> iterable) {
        ensureBitmapMatrixIsMutable();
        AbstractMessageLite.addAll(iterable, this.bitmapMatrix_);
    }

    public final void addAllPositionAdjustMatrix(Iterable<? extends Float> iterable) {
        ensurePositionAdjustMatrixIsMutable();
        AbstractMessageLite.addAll(iterable, this.positionAdjustMatrix_);
    }

    public final void addAllTextElements(Iterable<? extends IDPhotosPb$TextElementPb> iterable) {
        ensureTextElementsIsMutable();
        AbstractMessageLite.addAll(iterable, this.textElements_);
    }

    private void addBitmapMatrix(float value) {
        ensureBitmapMatrixIsMutable();
        this.bitmapMatrix_.addFloat(value);
    }

    private void addPositionAdjustMatrix(float value) {
        ensurePositionAdjustMatrixIsMutable();
        this.positionAdjustMatrix_.addFloat(value);
    }

    private void addTextElements(IDPhotosPb$TextElementPb value) {
        Objects.requireNonNull(value);
        ensureTextElementsIsMutable();
        this.textElements_.add(value);
    }

    private void ensureBitmapMatrixIsMutable() {
        Internal.FloatList list = this.bitmapMatrix_;
        if (!list.isModifiable()) {
            this.bitmapMatrix_ = GeneratedMessageLite.mutableCopy(list);
        }
    }

    private void ensurePositionAdjustMatrixIsMutable() {
        Internal.FloatList list = this.positionAdjustMatrix_;
        if (!list.isModifiable()) {
            this.positionAdjustMatrix_ = GeneratedMessageLite.mutableCopy(list);
        }
    }

    private void ensureTextElementsIsMutable() {
        Internal.ProtobufList<IDPhotosPb$TextElementPb> list = this.textElements_;
        if (!list.isModifiable()) {
            this.textElements_ = GeneratedMessageLite.mutableCopy(list);
        }
    }

    public static IDPhotosPb$AnnotationSavePb getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeBackgroundColor(IDPhotosPb$BackgroundColorPb value) {
        Objects.requireNonNull(value);
        IDPhotosPb$BackgroundColorPb current = this.backgroundColor_;
        if (current == null || current == IDPhotosPb$BackgroundColorPb.getDefaultInstance()) {
            this.backgroundColor_ = value;
        } else {
            this.backgroundColor_ = (IDPhotosPb$BackgroundColorPb) ((IDPhotosPb$BackgroundColorPb.BackgroundColorBuilder) ((GeneratedMessageLite.Builder) IDPhotosPb$BackgroundColorPb.newBuilder(this.backgroundColor_)).mergeFrom(value)).buildPartial();
        }
    }

    private void mergeBitmap(IDPhotosPb$BitmapPb value) {
        Objects.requireNonNull(value);
        IDPhotosPb$BitmapPb current = this.bitmap_;
        if (current == null || current == IDPhotosPb$BitmapPb.getDefaultInstance()) {
            this.bitmap_ = value;
        } else {
            this.bitmap_ = (IDPhotosPb$BitmapPb) ((IDPhotosPb$BitmapPb.BitmapBuilder) ((GeneratedMessageLite.Builder) IDPhotosPb$BitmapPb.newBuilder(this.bitmap_)).mergeFrom(value)).buildPartial();
        }
    }

    private void mergePositionRectF(IDPhotosPb$RectFPb value) {
        Objects.requireNonNull(value);
        IDPhotosPb$RectFPb current = this.positionRectF_;
        if (current == null || current == IDPhotosPb$RectFPb.getDefaultInstance()) {
            this.positionRectF_ = value;
        } else {
            this.positionRectF_ = (IDPhotosPb$RectFPb) ((IDPhotosPb$RectFPb.Builder) ((GeneratedMessageLite.Builder) IDPhotosPb$RectFPb.newBuilder(this.positionRectF_)).mergeFrom(value)).buildPartial();
        }
    }

    private void mergeResult(IDPhotosPb$BitmapPb value) {
        Objects.requireNonNull(value);
        IDPhotosPb$BitmapPb current = this.result_;
        if (current == null || current == IDPhotosPb$BitmapPb.getDefaultInstance()) {
            this.result_ = value;
        } else {
            this.result_ = (IDPhotosPb$BitmapPb) ((IDPhotosPb$BitmapPb.BitmapBuilder) ((GeneratedMessageLite.Builder) IDPhotosPb$BitmapPb.newBuilder(this.result_)).mergeFrom(value)).buildPartial();
        }
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static IDPhotosPb$AnnotationSavePb parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static IDPhotosPb$AnnotationSavePb parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    private void removeTextElements(int index) {
        ensureTextElementsIsMutable();
        this.textElements_.remove(index);
    }

    public final void setBackgroundColor(IDPhotosPb$BackgroundColorPb value) {
        Objects.requireNonNull(value);
        this.backgroundColor_ = value;
    }

    public final void setBitmap(IDPhotosPb$BitmapPb value) {
        Objects.requireNonNull(value);
        this.bitmap_ = value;
    }

    private void setBitmapMatrix(int index, float value) {
        ensureBitmapMatrixIsMutable();
        this.bitmapMatrix_.setFloat(index, value);
    }

    private void setPositionAdjustMatrix(int index, float value) {
        ensurePositionAdjustMatrixIsMutable();
        this.positionAdjustMatrix_.setFloat(index, value);
    }

    public final void setPositionRectF(IDPhotosPb$RectFPb value) {
        Objects.requireNonNull(value);
        this.positionRectF_ = value;
    }

    public final void setResult(IDPhotosPb$BitmapPb value) {
        Objects.requireNonNull(value);
        this.result_ = value;
    }

    public final void setText(String value) {
        Objects.requireNonNull(value);
        this.text_ = value;
    }

    private void setTextBytes(ByteString bytes) {
        AbstractMessageLite.checkByteStringIsUtf8(bytes);
        this.text_ = bytes.toStringUtf8();
    }

    private void setTextElements(int index, IDPhotosPb$TextElementPb value) {
        Objects.requireNonNull(value);
        ensureTextElementsIsMutable();
        this.textElements_.set(index, value);
    }

    public final void setBorderColor(int value) {
        this.borderColor_ = value;
    }

    public final void setBorderSize(int value) {
        this.borderSize_ = value;
    }

    public final void setIsDefault(boolean value) {
        this.isDefault_ = value;
    }

    public IDPhotosPb$BackgroundColorPb getBackgroundColor() {
        IDPhotosPb$BackgroundColorPb value = this.backgroundColor_;
        return value == null ? IDPhotosPb$BackgroundColorPb.getDefaultInstance() : value;
    }

    public IDPhotosPb$BitmapPb getBitmap() {
        IDPhotosPb$BitmapPb value = this.bitmap_;
        return value == null ? IDPhotosPb$BitmapPb.getDefaultInstance() : value;
    }

    public float getBitmapMatrix(int index) {
        return this.bitmapMatrix_.getFloat(index);
    }

    public int getBitmapMatrixCount() {
        return this.bitmapMatrix_.size();
    }

    public List<Float> getBitmapMatrixList() {
        return this.bitmapMatrix_;
    }

    public int getBorderColor() {
        return this.borderColor_;
    }

    public int getBorderSize() {
        return this.borderSize_;
    }

    public boolean getIsDefault() {
        return this.isDefault_;
    }

    public float getPositionAdjustMatrix(int index) {
        return this.positionAdjustMatrix_.getFloat(index);
    }

    public int getPositionAdjustMatrixCount() {
        return this.positionAdjustMatrix_.size();
    }

    public List<Float> getPositionAdjustMatrixList() {
        return this.positionAdjustMatrix_;
    }

    public IDPhotosPb$RectFPb getPositionRectF() {
        IDPhotosPb$RectFPb value = this.positionRectF_;
        return value == null ? IDPhotosPb$RectFPb.getDefaultInstance() : value;
    }

    public IDPhotosPb$BitmapPb getResult() {
        IDPhotosPb$BitmapPb value = this.result_;
        return value == null ? IDPhotosPb$BitmapPb.getDefaultInstance() : value;
    }

    public String getText() {
        return this.text_;
    }

    public ByteString getTextBytes() {
        return ByteString.copyFromUtf8(this.text_);
    }

    public IDPhotosPb$TextElementPb getTextElements(int index) {
        return this.textElements_.get(index);
    }

    public int getTextElementsCount() {
        return this.textElements_.size();
    }

    public List<IDPhotosPb$TextElementPb> getTextElementsList() {
        return this.textElements_;
    }

    public MessageLiteOrBuilder getTextElementsOrBuilder(int index) {
        return this.textElements_.get(index);
    }

    public List<? extends MessageLiteOrBuilder> getTextElementsOrBuilderList() {
        return this.textElements_;
    }

    public boolean hasBackgroundColor() {
        return this.backgroundColor_ != null;
    }

    public boolean hasBitmap() {
        return this.bitmap_ != null;
    }

    public boolean hasPositionRectF() {
        return this.positionRectF_ != null;
    }

    public boolean hasResult() {
        return this.result_ != null;
    }

    private void clearBackgroundColor() {
        this.backgroundColor_ = null;
    }

    private void clearBitmap() {
        this.bitmap_ = null;
    }

    private void clearBitmapMatrix() {
        this.bitmapMatrix_ = GeneratedMessageLite.emptyFloatList();
    }

    private void clearBorderColor() {
        this.borderColor_ = 0;
    }

    private void clearBorderSize() {
        this.borderSize_ = 0;
    }

    private void clearIsDefault() {
        this.isDefault_ = false;
    }

    private void clearPositionAdjustMatrix() {
        this.positionAdjustMatrix_ = GeneratedMessageLite.emptyFloatList();
    }

    private void clearPositionRectF() {
        this.positionRectF_ = null;
    }

    private void clearResult() {
        this.result_ = null;
    }

    private void clearText() {
        this.text_ = getDefaultInstance().getText();
    }

    private void clearTextElements() {
        this.textElements_ = GeneratedMessageLite.emptyProtobufList();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u000b\u0000\u0000\u0001\u000b\u000b\u0000\u0003\u0000\u0001\u0208\u0002\u0007\u0003\t\u0004\t\u0005\u0004\u0006\u0004\u0007\u001b\b\t\t$\n$\u000b\t", new Object[]{"text_", "isDefault_", "bitmap_", "result_", "borderColor_", "borderSize_", "textElements_", IDPhotosPb$TextElementPb.class, "backgroundColor_", "bitmapMatrix_", "positionAdjustMatrix_", "positionRectF_"});
            case 3:
                return new IDPhotosPb$AnnotationSavePb();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<IDPhotosPb$AnnotationSavePb> parser = PARSER;
                if (parser == null) {
                    synchronized (IDPhotosPb$AnnotationSavePb.class) {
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

    public static Builder newBuilder(IDPhotosPb$AnnotationSavePb prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static IDPhotosPb$AnnotationSavePb parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static IDPhotosPb$AnnotationSavePb parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static Parser<IDPhotosPb$AnnotationSavePb> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void addTextElements(int index, IDPhotosPb$TextElementPb value) {
        Objects.requireNonNull(value);
        ensureTextElementsIsMutable();
        this.textElements_.add(index, value);
    }

    public static IDPhotosPb$AnnotationSavePb parseFrom(ByteString bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static IDPhotosPb$AnnotationSavePb parseFrom(ByteString bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
    }

    public static IDPhotosPb$AnnotationSavePb parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IDPhotosPb$AnnotationSavePb parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IDPhotosPb$AnnotationSavePb parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static IDPhotosPb$AnnotationSavePb parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static IDPhotosPb$AnnotationSavePb parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static IDPhotosPb$AnnotationSavePb parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
}
