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

public final class IDPhotosPb$ChangeBgIDPhotoPb extends GeneratedMessageLite<IDPhotosPb$ChangeBgIDPhotoPb, IDPhotosPb$ChangeBgIDPhotoPb.ChangeBgIDPhotoPbBuilder> implements MessageLiteOrBuilder {
    public static final int BGCOLOR_FIELD_NUMBER = 1;
    public static final int BITMAP_FIELD_NUMBER = 5;
    public static final int BORDERCOLOR_FIELD_NUMBER = 3;
    public static final int BORDERSCALE_FIELD_NUMBER = 4;
    public static final int BORDER_FIELD_NUMBER = 2;
    public static final int CONTAINANNOTATION_FIELD_NUMBER = 7;
    private static final IDPhotosPb$ChangeBgIDPhotoPb DEFAULT_INSTANCE;
    public static final int ISDEFAULT_FIELD_NUMBER = 9;
    private static volatile Parser<IDPhotosPb$ChangeBgIDPhotoPb> PARSER = null;
    public static final int POSITIONMATRIXVALUES_FIELD_NUMBER = 13;
    public static final int POSITIONRECTF_FIELD_NUMBER = 12;
    public static final int TEXTELEMENTS_FIELD_NUMBER = 6;
    public static final int TEXTRECTHEIGHT_FIELD_NUMBER = 8;
    public static final int TEXTSIZE_FIELD_NUMBER = 10;
    public static final int TEXT_FIELD_NUMBER = 11;
    private IDPhotosPb$BackgroundColorPb bgColor_;
    private IDPhotosPb$BitmapPb bitmap_;
    private int borderColor_;
    private float borderScale_;
    private int border_;
    private boolean containAnnotation_;
    private boolean isDefault_;
    private Internal.FloatList positionMatrixValues_;
    private int positionMatrixValuesMemoizedSerializedSize;
    private IDPhotosPb$RectFPb positionRectF_;
    private int textRectHeight_;
    private int textSize_;
    private String text_;
    private Internal.ProtobufList<IDPhotosPb$TextElementPb> textElements_;

    public static final class ChangeBgIDPhotoPbBuilder extends GeneratedMessageLite.Builder<IDPhotosPb$ChangeBgIDPhotoPb, IDPhotosPb$ChangeBgIDPhotoPb.ChangeBgIDPhotoPbBuilder> implements MessageLiteOrBuilder {
        public ChangeBgIDPhotoPbBuilder() {
            super(IDPhotosPb$ChangeBgIDPhotoPb.DEFAULT_INSTANCE);
        }

        public ChangeBgIDPhotoPbBuilder addAllPositionMatrixValues(Iterable<? extends Float> iterable) { copyOnWrite(); instance.addAllPositionMatrixValues(iterable); return this; }
        public ChangeBgIDPhotoPbBuilder addAllTextElements(Iterable<? extends IDPhotosPb$TextElementPb> iterable) { copyOnWrite(); instance.addAllTextElements(iterable); return this; }
        public ChangeBgIDPhotoPbBuilder setBgColor(IDPhotosPb$BackgroundColorPb value) { copyOnWrite(); instance.setBgColor(value); return this; }
        public ChangeBgIDPhotoPbBuilder setBorder(int value) { copyOnWrite(); instance.setBorder(value); return this; }
        public ChangeBgIDPhotoPbBuilder setBorderColor(int value) { copyOnWrite(); instance.setBorderColor(value); return this; }
        public ChangeBgIDPhotoPbBuilder setBorderScale(float value) { copyOnWrite(); instance.setBorderScale(value); return this; }
        public ChangeBgIDPhotoPbBuilder setContainAnnotation(boolean value) { copyOnWrite(); instance.setContainAnnotation(value); return this; }
        public ChangeBgIDPhotoPbBuilder setIsDefault(boolean value) { copyOnWrite(); instance.setIsDefault(value); return this; }
        public ChangeBgIDPhotoPbBuilder setPositionRectF(IDPhotosPb$RectFPb value) { copyOnWrite(); instance.setPositionRectF(value); return this; }
        public ChangeBgIDPhotoPbBuilder setText(String str) { copyOnWrite(); instance.setText(str); return this; }
        public ChangeBgIDPhotoPbBuilder setTextRectHeight(int value) { copyOnWrite(); instance.setTextRectHeight(value); return this; }
        public ChangeBgIDPhotoPbBuilder setTextSize(int value) { copyOnWrite(); instance.setTextSize(value); return this; }
    }

    static {
        IDPhotosPb$ChangeBgIDPhotoPb changeBgIDPhotoPb = new IDPhotosPb$ChangeBgIDPhotoPb();
        DEFAULT_INSTANCE = changeBgIDPhotoPb;
        GeneratedMessageLite.registerDefaultInstance(IDPhotosPb$ChangeBgIDPhotoPb.class, changeBgIDPhotoPb);
    }

    private IDPhotosPb$ChangeBgIDPhotoPb() {
        this.positionMatrixValuesMemoizedSerializedSize = -1;
        this.textElements_ = GeneratedMessageLite.emptyProtobufList();
        this.text_ = "";
        this.positionMatrixValues_ = GeneratedMessageLite.emptyFloatList();
    }

    public final void addAllPositionMatrixValues(Iterable<? extends Float> iterable) {
        ensurePositionMatrixValuesIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(iterable, this.positionMatrixValues_);
    }

    public final void addAllTextElements(Iterable<? extends IDPhotosPb$TextElementPb> iterable) {
        ensureTextElementsIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(iterable, this.textElements_);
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

    private void addTextElements(int index, IDPhotosPb$TextElementPb element) {
        Objects.requireNonNull(element);
        ensureTextElementsIsMutable();
        this.textElements_.add(index, element);
    }

    private void clearBgColor() {
        this.bgColor_ = null;
    }

    private void clearBitmap() {
        this.bitmap_ = null;
    }

    private void clearBorder() {
        this.border_ = 0;
    }

    private void clearBorderColor() {
        this.borderColor_ = 0;
    }

    private void clearBorderScale() {
        this.borderScale_ = 0.0f;
    }

    private void clearContainAnnotation() {
        this.containAnnotation_ = false;
    }

    private void clearIsDefault() {
        this.isDefault_ = false;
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

    public static IDPhotosPb$ChangeBgIDPhotoPb getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeBgColor(IDPhotosPb$BackgroundColorPb value) {
        Objects.requireNonNull(value);
        IDPhotosPb$BackgroundColorPb current = this.bgColor_;
        if (current == null || current == IDPhotosPb$BackgroundColorPb.getDefaultInstance()) {
            this.bgColor_ = value;
        } else {
            GeneratedMessageLite.Builder builder = IDPhotosPb$BackgroundColorPb.newBuilder(this.bgColor_);
            builder.mergeFrom(value);
            this.bgColor_ = (IDPhotosPb$BackgroundColorPb) ((IDPhotosPb$BackgroundColorPb.BackgroundColorBuilder) builder).buildPartial();
        }
    }

    private void mergeBitmap(IDPhotosPb$BitmapPb value) {
        Objects.requireNonNull(value);
        IDPhotosPb$BitmapPb current = this.bitmap_;
        if (current == null || current == IDPhotosPb$BitmapPb.getDefaultInstance()) {
            this.bitmap_ = value;
        } else {
            GeneratedMessageLite.Builder builder = IDPhotosPb$BitmapPb.newBuilder(this.bitmap_);
            builder.mergeFrom(value);
            this.bitmap_ = (IDPhotosPb$BitmapPb) ((IDPhotosPb$BitmapPb.BitmapBuilder) builder).buildPartial();
        }
    }

    private void mergePositionRectF(IDPhotosPb$RectFPb value) {
        Objects.requireNonNull(value);
        IDPhotosPb$RectFPb current = this.positionRectF_;
        if (current == null || current == IDPhotosPb$RectFPb.getDefaultInstance()) {
            this.positionRectF_ = value;
        } else {
            GeneratedMessageLite.Builder builder = IDPhotosPb$RectFPb.newBuilder(this.positionRectF_);
            builder.mergeFrom(value);
            this.positionRectF_ = (IDPhotosPb$RectFPb) ((IDPhotosPb$RectFPb.Builder) builder).buildPartial();
        }
    }

    public static IDPhotosPb$ChangeBgIDPhotoPb.ChangeBgIDPhotoPbBuilder newBuilder() {
        return (IDPhotosPb$ChangeBgIDPhotoPb.ChangeBgIDPhotoPbBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static IDPhotosPb$ChangeBgIDPhotoPb parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static IDPhotosPb$ChangeBgIDPhotoPb parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<IDPhotosPb$ChangeBgIDPhotoPb> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void removeTextElements(int index) {
        ensureTextElementsIsMutable();
        this.textElements_.remove(index);
    }

    public final void setBgColor(IDPhotosPb$BackgroundColorPb value) {
        Objects.requireNonNull(value);
        this.bgColor_ = value;
    }

    private void setBitmap(IDPhotosPb$BitmapPb value) {
        Objects.requireNonNull(value);
        this.bitmap_ = value;
    }

    public final void setBorder(int value) {
        this.border_ = value;
    }

    public final void setBorderColor(int value) {
        this.borderColor_ = value;
    }

    public final void setBorderScale(float value) {
        this.borderScale_ = value;
    }

    public final void setContainAnnotation(boolean value) {
        this.containAnnotation_ = value;
    }

    public final void setIsDefault(boolean value) {
        this.isDefault_ = value;
    }

    private void setPositionMatrixValues(int index, float value) {
        ensurePositionMatrixValuesIsMutable();
        this.positionMatrixValues_.setFloat(index, value);
    }

    public final void setPositionRectF(IDPhotosPb$RectFPb value) {
        Objects.requireNonNull(value);
        this.positionRectF_ = value;
    }

    public final void setText(String str) {
        Objects.requireNonNull(str);
        this.text_ = str;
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

    public static IDPhotosPb$ChangeBgIDPhotoPb parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static IDPhotosPb$ChangeBgIDPhotoPb parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // Dispatches on the ordinal of the requested operation
        switch (method.ordinal()) {
            case 0:
                // memoized initialization state
                return (byte) 1;
            case 1:
                // store memoized initialization state
                return null;
            case 2:
                // message layout info
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\r\u0000\u0000\u0001\r\r\u0000\u0002\u0000\u0001\t\u0002\u0004\u0003\u0004\u0004\u0001\u0005\t\u0006\u001b\u0007\u0007\b\u0004\t\u0007\n\u0004\u000b\u0208\f\t\r$", new Object[]{"bgColor_", "border_", "borderColor_", "borderScale_", "bitmap_", "textElements_", IDPhotosPb$TextElementPb.class, "containAnnotation_", "textRectHeight_", "isDefault_", "textSize_", "text_", "positionRectF_", "positionMatrixValues_"});
            case 3:
                return new IDPhotosPb$ChangeBgIDPhotoPb();
            case 4:
                return new IDPhotosPb$ChangeBgIDPhotoPb.ChangeBgIDPhotoPbBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<IDPhotosPb$ChangeBgIDPhotoPb> parser = PARSER;
                if (parser == null) {
                    synchronized (IDPhotosPb$ChangeBgIDPhotoPb.class) {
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

    public static IDPhotosPb$ChangeBgIDPhotoPb parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IDPhotosPb$ChangeBgIDPhotoPb.ChangeBgIDPhotoPbBuilder newBuilder(IDPhotosPb$ChangeBgIDPhotoPb prototype) {
        return (IDPhotosPb$ChangeBgIDPhotoPb.ChangeBgIDPhotoPbBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static IDPhotosPb$ChangeBgIDPhotoPb parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IDPhotosPb$ChangeBgIDPhotoPb parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IDPhotosPb$ChangeBgIDPhotoPb parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IDPhotosPb$ChangeBgIDPhotoPb parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static IDPhotosPb$ChangeBgIDPhotoPb parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static IDPhotosPb$ChangeBgIDPhotoPb parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static IDPhotosPb$ChangeBgIDPhotoPb parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public IDPhotosPb$BackgroundColorPb getBgColor() {
        IDPhotosPb$BackgroundColorPb bgColor = this.bgColor_;
        return bgColor == null ? IDPhotosPb$BackgroundColorPb.getDefaultInstance() : bgColor;
    }

    public IDPhotosPb$BitmapPb getBitmap() {
        IDPhotosPb$BitmapPb bitmap = this.bitmap_;
        return bitmap == null ? IDPhotosPb$BitmapPb.getDefaultInstance() : bitmap;
    }

    public int getBorder() {
        return this.border_;
    }

    public int getBorderColor() {
        return this.borderColor_;
    }

    public float getBorderScale() {
        return this.borderScale_;
    }

    public boolean getContainAnnotation() {
        return this.containAnnotation_;
    }

    public boolean getIsDefault() {
        return this.isDefault_;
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
        IDPhotosPb$RectFPb positionRectF = this.positionRectF_;
        return positionRectF == null ? IDPhotosPb$RectFPb.getDefaultInstance() : positionRectF;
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

    public boolean hasBgColor() {
        return this.bgColor_ != null;
    }

    public boolean hasBitmap() {
        return this.bitmap_ != null;
    }

    public boolean hasPositionRectF() {
        return this.positionRectF_ != null;
    }
}
