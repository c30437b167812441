package com.fenvaro.photos.id.common.pb;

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


public final class IDPhotosPb$AnnotationIDPhotoPb extends GeneratedMessageLite<IDPhotosPb$AnnotationIDPhotoPb, IDPhotosPb$AnnotationIDPhotoPb.Builder> implements MessageLiteOrBuilder {
    public static final int BACKGROUNDCOLOR_FIELD_NUMBER = 10;
    public static final int BITMAP_FIELD_NUMBER = 5;
    public static final int BORDERCOLOR_FIELD_NUMBER = 6;
    public static final int BORDERSCALE_FIELD_NUMBER = 8;
    public static final int BORDERSIZE_FIELD_NUMBER = 7;
    private static final IDPhotosPb$AnnotationIDPhotoPb DEFAULT_INSTANCE = new IDPhotosPb$AnnotationIDPhotoPb();
    public static final int ISDEFAULT_FIELD_NUMBER = 2;
    public static final int LOWERDPIRATIO_FIELD_NUMBER = 13;
    private static volatile Parser<IDPhotosPb$AnnotationIDPhotoPb> PARSER = null;
    public static final int POSITIONMATRIXVALUES_FIELD_NUMBER = 12;
    public static final int POSITIONRECTF_FIELD_NUMBER = 11;
    public static final int TEXTELEMENTS_FIELD_NUMBER = 9;
    public static final int TEXTRECTHEIGHT_FIELD_NUMBER = 1;
    public static final int TEXTSIZE_FIELD_NUMBER = 3;
    public static final int TEXT_FIELD_NUMBER = 4;
    private IDPhotosPb$BackgroundColorPb backgroundColor_;
    private IDPhotosPb$BitmapPb bitmap_;
    private int borderColor_;
    private float borderScale_;
    private int borderSize_;
    private boolean isDefault_;
    private float lowerDpiRatio_;
    private int positionMatrixValuesMemoizedSerializedSize = -1;
    private IDPhotosPb$RectFPb positionRectF_;
    private String text_ = "";
    private Internal.FloatList positionMatrixValues_ = GeneratedMessageLite.emptyFloatList();
    private Internal.ProtobufList<IDPhotosPb$TextElementPb> textElements_ = GeneratedMessageLite.emptyProtobufList();
    private int textRectHeight_;
    private int textSize_;

    static {
        GeneratedMessageLite.registerDefaultInstance(IDPhotosPb$AnnotationIDPhotoPb.class, DEFAULT_INSTANCE);
    }

    private IDPhotosPb$AnnotationIDPhotoPb() {
    }

    private void addPositionMatrixValues(float value) {
        ensurePositionMatrixValuesIsMutable();
        this.positionMatrixValues_.addFloat(value);
    }

    private void addTextElements(IDPhotosPb$TextElementPb element) {
        Objects.requireNonNull(element);
        ensureTextElementsIsMutable();
        this.textElements_.add(element);
    }

    public final void addAllPositionMatrixValues(Iterable<? extends Float> iterable) {
        ensurePositionMatrixValuesIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(iterable, this.positionMatrixValues_);
    }

    public final void addAllTextElements(Iterable<? extends IDPhotosPb$TextElementPb> iterable) {
        ensureTextElementsIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(iterable, this.textElements_);
    }

    public static void access$17000(IDPhotosPb$AnnotationIDPhotoPb message) {
        message.clearTextRectHeight();
    }

    public static void access$17200(IDPhotosPb$AnnotationIDPhotoPb message) {
        message.clearIsDefault();
    }

    public static void access$17400(IDPhotosPb$AnnotationIDPhotoPb message) {
        message.clearTextSize();
    }

    public static void access$17600(IDPhotosPb$AnnotationIDPhotoPb message) {
        message.clearText();
    }

    public static void access$17700(IDPhotosPb$AnnotationIDPhotoPb message, ByteString bytes) {
        message.setTextBytes(bytes);
    }

    public static void access$17800(IDPhotosPb$AnnotationIDPhotoPb message, IDPhotosPb$BitmapPb bitmap) {
        message.setBitmap(bitmap);
    }

    public static void access$17900(IDPhotosPb$AnnotationIDPhotoPb message, IDPhotosPb$BitmapPb bitmap) {
        message.mergeBitmap(bitmap);
    }

    public static void access$18000(IDPhotosPb$AnnotationIDPhotoPb message) {
        message.clearBitmap();
    }

    public static void access$18200(IDPhotosPb$AnnotationIDPhotoPb message) {
        message.clearBorderColor();
    }

    public static void access$18400(IDPhotosPb$AnnotationIDPhotoPb message) {
        message.clearBorderSize();
    }

    public static void access$18600(IDPhotosPb$AnnotationIDPhotoPb message) {
        message.clearBorderScale();
    }

    public static void access$18700(IDPhotosPb$AnnotationIDPhotoPb message, int index, IDPhotosPb$TextElementPb element) {
        message.setTextElements(index, element);
    }

    public static void access$18800(IDPhotosPb$AnnotationIDPhotoPb message, IDPhotosPb$TextElementPb element) {
        message.addTextElements(element);
    }

    public static void access$18900(IDPhotosPb$AnnotationIDPhotoPb message, int index, IDPhotosPb$TextElementPb element) {
        message.addTextElements(index, element);
    }

    public static void access$19100(IDPhotosPb$AnnotationIDPhotoPb message) {
        message.clearTextElements();
    }

    public static void access$19200(IDPhotosPb$AnnotationIDPhotoPb message, int index) {
        message.removeTextElements(index);
    }

    public static void access$19400(IDPhotosPb$AnnotationIDPhotoPb message, IDPhotosPb$BackgroundColorPb backgroundColor) {
        message.mergeBackgroundColor(backgroundColor);
    }

    public static void access$19500(IDPhotosPb$AnnotationIDPhotoPb message) {
        message.clearBackgroundColor();
    }

    public static void access$19700(IDPhotosPb$AnnotationIDPhotoPb message, IDPhotosPb$RectFPb rect) {
        message.mergePositionRectF(rect);
    }

    public static void access$19800(IDPhotosPb$AnnotationIDPhotoPb message) {
        message.clearPositionRectF();
    }

    public static void access$19900(IDPhotosPb$AnnotationIDPhotoPb message, int index, float value) {
        message.setPositionMatrixValues(index, value);
    }

    public static void access$20000(IDPhotosPb$AnnotationIDPhotoPb message, float value) {
        message.addPositionMatrixValues(value);
    }

    public static void access$20200(IDPhotosPb$AnnotationIDPhotoPb message) {
        message.clearPositionMatrixValues();
    }

    public static void access$20400(IDPhotosPb$AnnotationIDPhotoPb message) {
        message.clearLowerDpiRatio();
    }

    private void clearBackgroundColor() {
        this.backgroundColor_ = null;
    }

    private void clearBitmap() {
        this.bitmap_ = null;
    }

    private void clearBorderColor() {
        this.borderColor_ = 0;
    }

    private void clearBorderScale() {
        this.borderScale_ = 0.0f;
    }

    private void clearBorderSize() {
        this.borderSize_ = 0;
    }

    private void clearIsDefault() {
        this.isDefault_ = false;
    }

    private void clearLowerDpiRatio() {
        this.lowerDpiRatio_ = 0.0f;
    }

    private void clearPositionMatrixValues() {
        this.positionMatrixValues_ = GeneratedMessageLite.emptyFloatList();
    }

    private void clearPositionRectF() {
        this.positionRectF_ = null;
    }

    private void clearText() {
        this.text_ = getDefaultInstance().getText();
    }

    private void clearTextElements() {
        this.textElements_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void clearTextRectHeight() {
        this.textRectHeight_ = 0;
    }

    private void clearTextSize() {
        this.textSize_ = 0;
    }

    private void ensurePositionMatrixValuesIsMutable() {
        Internal.FloatList list = this.positionMatrixValues_;
        if (!list.isModifiable()) {
            this.positionMatrixValues_ = GeneratedMessageLite.mutableCopy(list);
        }
    }

    private void ensureTextElementsIsMutable() {
        Internal.ProtobufList<IDPhotosPb$TextElementPb> list = this.textElements_;
        if (!list.isModifiable()) {
            this.textElements_ = GeneratedMessageLite.mutableCopy(list);
        }
    }

    public static IDPhotosPb$AnnotationIDPhotoPb getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeBackgroundColor(IDPhotosPb$BackgroundColorPb backgroundColor) {
        Objects.requireNonNull(backgroundColor);
        IDPhotosPb$BackgroundColorPb current = this.backgroundColor_;
        if (current == null || current == IDPhotosPb$BackgroundColorPb.getDefaultInstance()) {
            this.backgroundColor_ = backgroundColor;
        } else {
            this.backgroundColor_ = IDPhotosPb$BackgroundColorPb.newBuilder(this.backgroundColor_).mergeFrom(backgroundColor).buildPartial();
        }
    }

    private void mergeBitmap(IDPhotosPb$BitmapPb bitmap) {
        Objects.requireNonNull(bitmap);
        IDPhotosPb$BitmapPb current = this.bitmap_;
        if (current == null || current == IDPhotosPb$BitmapPb.getDefaultInstance()) {
            this.bitmap_ = bitmap;
        } else {
            this.bitmap_ = IDPhotosPb$BitmapPb.newBuilder(this.bitmap_).mergeFrom(bitmap).buildPartial();
        }
    }

    private void mergePositionRectF(IDPhotosPb$RectFPb rect) {
        Objects.requireNonNull(rect);
        IDPhotosPb$RectFPb current = this.positionRectF_;
        if (current == null || current == IDPhotosPb$RectFPb.getDefaultInstance()) {
            this.positionRectF_ = rect;
        } else {
            this.positionRectF_ = IDPhotosPb$RectFPb.newBuilder(this.positionRectF_).mergeFrom(rect).buildPartial();
        }
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static IDPhotosPb$AnnotationIDPhotoPb parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (IDPhotosPb$AnnotationIDPhotoPb) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static IDPhotosPb$AnnotationIDPhotoPb parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (IDPhotosPb$AnnotationIDPhotoPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    private void removeTextElements(int index) {
        ensureTextElementsIsMutable();
        this.textElements_.remove(index);
    }

    public final void setBackgroundColor(IDPhotosPb$BackgroundColorPb backgroundColor) {
        Objects.requireNonNull(backgroundColor);
        this.backgroundColor_ = backgroundColor;
    }

    private void setBitmap(IDPhotosPb$BitmapPb bitmap) {
        Objects.requireNonNull(bitmap);
        this.bitmap_ = bitmap;
    }

    public final void setBorderColor(int value) {
        this.borderColor_ = value;
    }

    public final void setBorderScale(float value) {
        this.borderScale_ = value;
    }

    public final void setBorderSize(int value) {
        this.borderSize_ = value;
    }

    public final void setIsDefault(boolean value) {
        this.isDefault_ = value;
    }

    public final void setLowerDpiRatio(float value) {
        this.lowerDpiRatio_ = value;
    }

    private void setPositionMatrixValues(int index, float value) {
        ensurePositionMatrixValuesIsMutable();
        this.positionMatrixValues_.setFloat(index, value);
    }

    public final void setPositionRectF(IDPhotosPb$RectFPb rect) {
        Objects.requireNonNull(rect);
        this.positionRectF_ = rect;
    }

    public final void setText(String text) {
        Objects.requireNonNull(text);
        this.text_ = text;
    }

    private void setTextBytes(ByteString bytes) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(bytes);
        this.text_ = bytes.toStringUtf8();
    }

    private void setTextElements(int index, IDPhotosPb$TextElementPb element) {
        Objects.requireNonNull(element);
        ensureTextElementsIsMutable();
        this.textElements_.set(index, element);
    }

    public final void setTextRectHeight(int value) {
        this.textRectHeight_ = value;
    }

    public final void setTextSize(int value) {
        this.textSize_ = value;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            // get memoized "is initialized"
            case 0:
                return (byte) 1;
            // set memoized "is initialized"
            case 1:
                return null;
            // build message info
            case 2: {
                Object[] objects = {"textRectHeight_", "isDefault_", "textSize_", "text_", "bitmap_", "borderColor_", "borderSize_", "borderScale_", "textElements_", IDPhotosPb$TextElementPb.class, "backgroundColor_", "positionRectF_", "positionMatrixValues_", "lowerDpiRatio_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\r\0\0\u0001\r\r\0\u0002\0\u0001\u0004\u0002\u0007\u0003\u0004\u0004\u0208\u0005\t\u0006\u0004\u0007\u0004\b\u0001\t\u001b\n\t\u000b\t\f$\r\u0001", objects);
            }
            // new mutable instance
            case 3:
                return new IDPhotosPb$AnnotationIDPhotoPb();
            // new builder
            case 4:
                return new Builder();
            // get default instance
            case 5:
                return DEFAULT_INSTANCE;
            // get parser
            case 6: {
                Parser<IDPhotosPb$AnnotationIDPhotoPb> parser = PARSER;
                if (parser == null) {
                    synchronized (IDPhotosPb$AnnotationIDPhotoPb.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            default:
                throw new UnsupportedOperationException();
        }
    }

    public IDPhotosPb$BackgroundColorPb getBackgroundColor() {
        IDPhotosPb$BackgroundColorPb backgroundColor = this.backgroundColor_;
        return backgroundColor == null ? IDPhotosPb$BackgroundColorPb.getDefaultInstance() : backgroundColor;
    }

    public IDPhotosPb$BitmapPb getBitmap() {
        IDPhotosPb$BitmapPb bitmap = this.bitmap_;
        return bitmap == null ? IDPhotosPb$BitmapPb.getDefaultInstance() : bitmap;
    }

    public int getBorderColor() {
        return this.borderColor_;
    }

    public float getBorderScale() {
        return this.borderScale_;
    }

    public int getBorderSize() {
        return this.borderSize_;
    }

    public boolean getIsDefault() {
        return this.isDefault_;
    }

    public float getLowerDpiRatio() {
        return this.lowerDpiRatio_;
    }

    public float getPositionMatrixValues(int index) {
        return this.positionMatrixValues_.getFloat(index);
    }

    public int getPositionMatrixValuesCount() {
        return this.positionMatrixValues_.size();
    }

    public List<Float> getPositionMatrixValuesList() {
        return this.positionMatrixValues_;
    }

    public IDPhotosPb$RectFPb getPositionRectF() {
        IDPhotosPb$RectFPb rect = this.positionRectF_;
        return rect == null ? IDPhotosPb$RectFPb.getDefaultInstance() : rect;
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

    public int getTextRectHeight() {
        return this.textRectHeight_;
    }

    public int getTextSize() {
        return this.textSize_;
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

    public static Builder newBuilder(IDPhotosPb$AnnotationIDPhotoPb prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static IDPhotosPb$AnnotationIDPhotoPb parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (IDPhotosPb$AnnotationIDPhotoPb) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static IDPhotosPb$AnnotationIDPhotoPb parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (IDPhotosPb$AnnotationIDPhotoPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static IDPhotosPb$AnnotationIDPhotoPb parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (IDPhotosPb$AnnotationIDPhotoPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    private void addTextElements(int index, IDPhotosPb$TextElementPb element) {
        Objects.requireNonNull(element);
        ensureTextElementsIsMutable();
        this.textElements_.add(index, element);
    }

    public static IDPhotosPb$AnnotationIDPhotoPb parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (IDPhotosPb$AnnotationIDPhotoPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IDPhotosPb$AnnotationIDPhotoPb parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return (IDPhotosPb$AnnotationIDPhotoPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static IDPhotosPb$AnnotationIDPhotoPb parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (IDPhotosPb$AnnotationIDPhotoPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
    }

    public static IDPhotosPb$AnnotationIDPhotoPb parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (IDPhotosPb$AnnotationIDPhotoPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static IDPhotosPb$AnnotationIDPhotoPb parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (IDPhotosPb$AnnotationIDPhotoPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static IDPhotosPb$AnnotationIDPhotoPb parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (IDPhotosPb$AnnotationIDPhotoPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static IDPhotosPb$AnnotationIDPhotoPb parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (IDPhotosPb$AnnotationIDPhotoPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Parser<IDPhotosPb$AnnotationIDPhotoPb> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<IDPhotosPb$AnnotationIDPhotoPb, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(IDPhotosPb$AnnotationIDPhotoPb.DEFAULT_INSTANCE);
        }

        public Builder addAllPositionMatrixValues(Iterable<? extends Float> iterable) { copyOnWrite(); instance.addAllPositionMatrixValues(iterable); return this; }
        public Builder addAllTextElements(Iterable<? extends IDPhotosPb$TextElementPb> iterable) { copyOnWrite(); instance.addAllTextElements(iterable); return this; }
        public Builder setBackgroundColor(IDPhotosPb$BackgroundColorPb backgroundColor) { copyOnWrite(); instance.setBackgroundColor(backgroundColor); return this; }
        public Builder setBorderColor(int value) { copyOnWrite(); instance.setBorderColor(value); return this; }
        public Builder setBorderScale(float value) { copyOnWrite(); instance.setBorderScale(value); return this; }
        public Builder setBorderSize(int value) { copyOnWrite(); instance.setBorderSize(value); return this; }
        public Builder setIsDefault(boolean value) { copyOnWrite(); instance.setIsDefault(value); return this; }
        public Builder setLowerDpiRatio(float value) { copyOnWrite(); instance.setLowerDpiRatio(value); return this; }
        public Builder setPositionRectF(IDPhotosPb$RectFPb rect) { copyOnWrite(); instance.setPositionRectF(rect); return this; }
        public Builder setText(String text) { copyOnWrite(); instance.setText(text); return this; }
        public Builder setTextRectHeight(int value) { copyOnWrite(); instance.setTextRectHeight(value); return this; }
        public Builder setTextSize(int value) { copyOnWrite(); instance.setTextSize(value); return this; }
    }
}
