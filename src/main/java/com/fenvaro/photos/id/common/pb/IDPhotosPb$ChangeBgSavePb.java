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

public final class IDPhotosPb$ChangeBgSavePb extends GeneratedMessageLite<IDPhotosPb$ChangeBgSavePb, IDPhotosPb$ChangeBgSavePb.Builder> implements MessageLiteOrBuilder {
    public static final int ANNOTATIONDEFAULT_FIELD_NUMBER = 10;
    public static final int ANNOTATIONTEXT_FIELD_NUMBER = 9;
    public static final int BACKGROUNDCOLOR_FIELD_NUMBER = 11;
    public static final int BITMAPMATRIX_FIELD_NUMBER = 2;
    public static final int BITMAP_FIELD_NUMBER = 1;
    public static final int BORDERCOLOR_FIELD_NUMBER = 5;
    public static final int BORDERSIZE_FIELD_NUMBER = 6;
    public static final int CONTAINANNOTATION_FIELD_NUMBER = 8;
    private static final IDPhotosPb$ChangeBgSavePb DEFAULT_INSTANCE = new IDPhotosPb$ChangeBgSavePb();
    private static volatile Parser<IDPhotosPb$ChangeBgSavePb> PARSER = null;
    public static final int POSITIONADJUSTMATRIX_FIELD_NUMBER = 3;
    public static final int POSITIONRECTF_FIELD_NUMBER = 4;
    public static final int RESULT_FIELD_NUMBER = 12;
    public static final int TEXTELEMENTS_FIELD_NUMBER = 7;
    private boolean annotationDefault_;
    private String annotationText_ = "";
    private Internal.FloatList bitmapMatrix_ = GeneratedMessageLite.emptyFloatList();
    private int bitmapMatrixMemoizedSerializedSize = -1;
    private IDPhotosPb$BitmapPb bitmap_;
    private IDPhotosPb$BackgroundColorPb backgroundColor_;
    private int borderColor_;
    private int borderSize_;
    private boolean containAnnotation_;
    private Internal.FloatList positionAdjustMatrix_ = GeneratedMessageLite.emptyFloatList();
    private int positionAdjustMatrixMemoizedSerializedSize = -1;
    private IDPhotosPb$RectFPb positionRectF_;
    private IDPhotosPb$BitmapPb result_;
    private Internal.ProtobufList<IDPhotosPb$TextElementPb> textElements_ = GeneratedMessageLite.emptyProtobufList();

    static {
        GeneratedMessageLite.registerDefaultInstance(IDPhotosPb$ChangeBgSavePb.class, DEFAULT_INSTANCE);
    }

    private IDPhotosPb$ChangeBgSavePb() {
    }

    public boolean hasBitmap() {
        return this.bitmap_ != null;
    }

    public IDPhotosPb$BitmapPb getBitmap() {
        IDPhotosPb$BitmapPb value = this.bitmap_;
        return value == null ? IDPhotosPb$BitmapPb.getDefaultInstance() : value;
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
            IDPhotosPb$BitmapPb.BitmapBuilder newBuilder = IDPhotosPb$BitmapPb.newBuilder(this.bitmap_);
            newBuilder.mergeFrom(value);
            IDPhotosPb$BitmapPb.BitmapBuilder bitmapBuilder = (IDPhotosPb$BitmapPb.BitmapBuilder) newBuilder;
            this.bitmap_ = (IDPhotosPb$BitmapPb) newBuilder.buildPartial();
        }
    }

    private void clearBitmap() {
        this.bitmap_ = null;
    }

    public List<Float> getBitmapMatrixList() {
        return this.bitmapMatrix_;
    }

    public int getBitmapMatrixCount() {
        return this.bitmapMatrix_.size();
    }

    public float getBitmapMatrix(int index) {
        return this.bitmapMatrix_.getFloat(index);
    }

    private void ensureBitmapMatrixIsMutable() {
        Internal.FloatList list = this.bitmapMatrix_;
        if (!list.isModifiable()) {
            this.bitmapMatrix_ = GeneratedMessageLite.mutableCopy(list);
        }
    }

    private void setBitmapMatrix(int index, float f) {
        ensureBitmapMatrixIsMutable();
        this.bitmapMatrix_.setFloat(index, f);
    }

    private void addBitmapMatrix(float f) {
        ensureBitmapMatrixIsMutable();
        this.bitmapMatrix_.addFloat(f);
    }

    private void addAllBitmapMatrix(Iterable<? extends Float> iterable) {
        ensureBitmapMatrixIsMutable();
        AbstractMessageLite.addAll(iterable, this.bitmapMatrix_);
    }

    private void clearBitmapMatrix() {
        this.bitmapMatrix_ = GeneratedMessageLite.emptyFloatList();
    }

    public List<Float> getPositionAdjustMatrixList() {
        return this.positionAdjustMatrix_;
    }

    public int getPositionAdjustMatrixCount() {
        return this.positionAdjustMatrix_.size();
    }

    public float getPositionAdjustMatrix(int index) {
        return this.positionAdjustMatrix_.getFloat(index);
    }

    private void ensurePositionAdjustMatrixIsMutable() {
        Internal.FloatList list = this.positionAdjustMatrix_;
        if (!list.isModifiable()) {
            this.positionAdjustMatrix_ = GeneratedMessageLite.mutableCopy(list);
        }
    }

    private void setPositionAdjustMatrix(int index, float f) {
        ensurePositionAdjustMatrixIsMutable();
        this.positionAdjustMatrix_.setFloat(index, f);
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

    public boolean hasPositionRectF() {
        return this.positionRectF_ != null;
    }

    public IDPhotosPb$RectFPb getPositionRectF() {
        IDPhotosPb$RectFPb value = this.positionRectF_;
        return value == null ? IDPhotosPb$RectFPb.getDefaultInstance() : value;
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
            IDPhotosPb$RectFPb.Builder newBuilder = IDPhotosPb$RectFPb.newBuilder(this.positionRectF_);
            newBuilder.mergeFrom(value);
            IDPhotosPb$RectFPb.Builder rectFPbBuilder = (IDPhotosPb$RectFPb.Builder) newBuilder;
            this.positionRectF_ = (IDPhotosPb$RectFPb) newBuilder.buildPartial();
        }
    }

    private void clearPositionRectF() {
        this.positionRectF_ = null;
    }

    public int getBorderColor() {
        return this.borderColor_;
    }

    public final void setBorderColor(int value) {
        this.borderColor_ = value;
    }

    private void clearBorderColor() {
        this.borderColor_ = 0;
    }

    public int getBorderSize() {
        return this.borderSize_;
    }

    public final void setBorderSize(int value) {
        this.borderSize_ = value;
    }

    private void clearBorderSize() {
        this.borderSize_ = 0;
    }

    public List<IDPhotosPb$TextElementPb> getTextElementsList() {
        return this.textElements_;
    }

    public List<? extends MessageLiteOrBuilder> getTextElementsOrBuilderList() {
        return this.textElements_;
    }

    public int getTextElementsCount() {
        return this.textElements_.size();
    }

    public IDPhotosPb$TextElementPb getTextElements(int index) {
        return this.textElements_.get(index);
    }

    public MessageLiteOrBuilder getTextElementsOrBuilder(int index) {
        return this.textElements_.get(index);
    }

    private void ensureTextElementsIsMutable() {
        Internal.ProtobufList<IDPhotosPb$TextElementPb> list = this.textElements_;
        if (!list.isModifiable()) {
            this.textElements_ = GeneratedMessageLite.mutableCopy(list);
        }
    }

    private void setTextElements(int index, IDPhotosPb$TextElementPb value) {
        Objects.requireNonNull(value);
        ensureTextElementsIsMutable();
        this.textElements_.set(index, value);
    }

    private void addTextElements(IDPhotosPb$TextElementPb value) {
        Objects.requireNonNull(value);
        ensureTextElementsIsMutable();
        this.textElements_.add(value);
    }

    private void addTextElements(int index, IDPhotosPb$TextElementPb value) {
        Objects.requireNonNull(value);
        ensureTextElementsIsMutable();
        this.textElements_.add(index, value);
    }

    public final void addAllTextElements(Iterable<? extends IDPhotosPb$TextElementPb> iterable) {
        ensureTextElementsIsMutable();
        AbstractMessageLite.addAll(iterable, this.textElements_);
    }

    private void removeTextElements(int index) {
        ensureTextElementsIsMutable();
        this.textElements_.remove(index);
    }

    private void clearTextElements() {
        this.textElements_ = GeneratedMessageLite.emptyProtobufList();
    }

    public boolean getContainAnnotation() {
        return this.containAnnotation_;
    }

    public final void setContainAnnotation(boolean value) {
        this.containAnnotation_ = value;
    }

    private void clearContainAnnotation() {
        this.containAnnotation_ = false;
    }

    public String getAnnotationText() {
        return this.annotationText_;
    }

    public ByteString getAnnotationTextBytes() {
        return ByteString.copyFromUtf8(this.annotationText_);
    }

    public final void setAnnotationText(String str) {
        Objects.requireNonNull(str);
        this.annotationText_ = str;
    }

    private void setAnnotationTextBytes(ByteString bytes) {
        AbstractMessageLite.checkByteStringIsUtf8(bytes);
        this.annotationText_ = bytes.toStringUtf8();
    }

    private void clearAnnotationText() {
        this.annotationText_ = getDefaultInstance().getAnnotationText();
    }

    public boolean getAnnotationDefault() {
        return this.annotationDefault_;
    }

    public final void setAnnotationDefault(boolean value) {
        this.annotationDefault_ = value;
    }

    private void clearAnnotationDefault() {
        this.annotationDefault_ = false;
    }

    public boolean hasBackgroundColor() {
        return this.backgroundColor_ != null;
    }

    public IDPhotosPb$BackgroundColorPb getBackgroundColor() {
        IDPhotosPb$BackgroundColorPb value = this.backgroundColor_;
        return value == null ? IDPhotosPb$BackgroundColorPb.getDefaultInstance() : value;
    }

    public final void setBackgroundColor(IDPhotosPb$BackgroundColorPb value) {
        Objects.requireNonNull(value);
        this.backgroundColor_ = value;
    }

    private void mergeBackgroundColor(IDPhotosPb$BackgroundColorPb value) {
        Objects.requireNonNull(value);
        IDPhotosPb$BackgroundColorPb current = this.backgroundColor_;
        if (current == null || current == IDPhotosPb$BackgroundColorPb.getDefaultInstance()) {
            this.backgroundColor_ = value;
        } else {
            IDPhotosPb$BackgroundColorPb.BackgroundColorBuilder newBuilder = IDPhotosPb$BackgroundColorPb.newBuilder(this.backgroundColor_);
            newBuilder.mergeFrom(value);
            IDPhotosPb$BackgroundColorPb.BackgroundColorBuilder backgroundColorBuilder = (IDPhotosPb$BackgroundColorPb.BackgroundColorBuilder) newBuilder;
            this.backgroundColor_ = (IDPhotosPb$BackgroundColorPb) newBuilder.buildPartial();
        }
    }

    private void clearBackgroundColor() {
        this.backgroundColor_ = null;
    }

    public boolean hasResult() {
        return this.result_ != null;
    }

    public IDPhotosPb$BitmapPb getResult() {
        IDPhotosPb$BitmapPb value = this.result_;
        return value == null ? IDPhotosPb$BitmapPb.getDefaultInstance() : value;
    }

    public final void setResult(IDPhotosPb$BitmapPb value) {
        Objects.requireNonNull(value);
        this.result_ = value;
    }

    private void mergeResult(IDPhotosPb$BitmapPb value) {
        Objects.requireNonNull(value);
        IDPhotosPb$BitmapPb current = this.result_;
        if (current == null || current == IDPhotosPb$BitmapPb.getDefaultInstance()) {
            this.result_ = value;
        } else {
            IDPhotosPb$BitmapPb.BitmapBuilder newBuilder = IDPhotosPb$BitmapPb.newBuilder(this.result_);
            newBuilder.mergeFrom(value);
            IDPhotosPb$BitmapPb.BitmapBuilder bitmapBuilder = (IDPhotosPb$BitmapPb.BitmapBuilder) newBuilder;
            this.result_ = (IDPhotosPb$BitmapPb) newBuilder.buildPartial();
        }
    }

    private void clearResult() {
        this.result_ = null;
    }

    public static IDPhotosPb$ChangeBgSavePb parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
        return (IDPhotosPb$ChangeBgSavePb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
    }

    public static IDPhotosPb$ChangeBgSavePb parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (IDPhotosPb$ChangeBgSavePb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
    }

    public static IDPhotosPb$ChangeBgSavePb parseFrom(ByteString bytes) throws InvalidProtocolBufferException {
        return (IDPhotosPb$ChangeBgSavePb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static IDPhotosPb$ChangeBgSavePb parseFrom(ByteString bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (IDPhotosPb$ChangeBgSavePb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
    }

    public static IDPhotosPb$ChangeBgSavePb parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (IDPhotosPb$ChangeBgSavePb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IDPhotosPb$ChangeBgSavePb parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (IDPhotosPb$ChangeBgSavePb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IDPhotosPb$ChangeBgSavePb parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (IDPhotosPb$ChangeBgSavePb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static IDPhotosPb$ChangeBgSavePb parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (IDPhotosPb$ChangeBgSavePb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static IDPhotosPb$ChangeBgSavePb parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (IDPhotosPb$ChangeBgSavePb) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static IDPhotosPb$ChangeBgSavePb parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (IDPhotosPb$ChangeBgSavePb) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static IDPhotosPb$ChangeBgSavePb parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (IDPhotosPb$ChangeBgSavePb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static IDPhotosPb$ChangeBgSavePb parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (IDPhotosPb$ChangeBgSavePb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(IDPhotosPb$ChangeBgSavePb prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    // Static entry points that let other classes reach the private mutators.
    public static void access$29300(IDPhotosPb$ChangeBgSavePb message, IDPhotosPb$BitmapPb value) {
        message.mergeBitmap(value);
    }

    public static void access$29400(IDPhotosPb$ChangeBgSavePb message) {
        message.clearBitmap();
    }

    public static void access$29500(IDPhotosPb$ChangeBgSavePb message, int index, float f) {
        message.setBitmapMatrix(index, f);
    }

    public static void access$29600(IDPhotosPb$ChangeBgSavePb message, float f) {
        message.addBitmapMatrix(f);
    }

    public static void access$29700(IDPhotosPb$ChangeBgSavePb message, Iterable iterable) {
        message.addAllBitmapMatrix(iterable);
    }

    public static void access$29800(IDPhotosPb$ChangeBgSavePb message) {
        message.clearBitmapMatrix();
    }

    public static void access$29900(IDPhotosPb$ChangeBgSavePb message, int index, float f) {
        message.setPositionAdjustMatrix(index, f);
    }

    public static void access$30000(IDPhotosPb$ChangeBgSavePb message, float f) {
        message.addPositionAdjustMatrix(f);
    }

    public static void access$30200(IDPhotosPb$ChangeBgSavePb message) {
        message.clearPositionAdjustMatrix();
    }

    public static void access$30400(IDPhotosPb$ChangeBgSavePb message, IDPhotosPb$RectFPb value) {
        message.mergePositionRectF(value);
    }

    public static void access$30500(IDPhotosPb$ChangeBgSavePb message) {
        message.clearPositionRectF();
    }

    public static void access$30700(IDPhotosPb$ChangeBgSavePb message) {
        message.clearBorderColor();
    }

    public static void access$30900(IDPhotosPb$ChangeBgSavePb message) {
        message.clearBorderSize();
    }

    public static void access$31000(IDPhotosPb$ChangeBgSavePb message, int index, IDPhotosPb$TextElementPb value) {
        message.setTextElements(index, value);
    }

    public static void access$31100(IDPhotosPb$ChangeBgSavePb message, IDPhotosPb$TextElementPb value) {
        message.addTextElements(value);
    }

    public static void access$31200(IDPhotosPb$ChangeBgSavePb message, int index, IDPhotosPb$TextElementPb value) {
        message.addTextElements(index, value);
    }

    public static void access$31400(IDPhotosPb$ChangeBgSavePb message) {
        message.clearTextElements();
    }

    public static void access$31500(IDPhotosPb$ChangeBgSavePb message, int index) {
        message.removeTextElements(index);
    }

    public static void access$31700(IDPhotosPb$ChangeBgSavePb message) {
        message.clearContainAnnotation();
    }

    public static void access$31900(IDPhotosPb$ChangeBgSavePb message) {
        message.clearAnnotationText();
    }

    public static void access$32000(IDPhotosPb$ChangeBgSavePb message, ByteString bytes) {
        message.setAnnotationTextBytes(bytes);
    }

    public static void access$32200(IDPhotosPb$ChangeBgSavePb message) {
        message.clearAnnotationDefault();
    }

    public static void access$32400(IDPhotosPb$ChangeBgSavePb message, IDPhotosPb$BackgroundColorPb value) {
        message.mergeBackgroundColor(value);
    }

    public static void access$32500(IDPhotosPb$ChangeBgSavePb message) {
        message.clearBackgroundColor();
    }

    public static void access$32700(IDPhotosPb$ChangeBgSavePb message, IDPhotosPb$BitmapPb value) {
        message.mergeResult(value);
    }

    public static void access$32800(IDPhotosPb$ChangeBgSavePb message) {
        message.clearResult();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<IDPhotosPb$ChangeBgSavePb, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(IDPhotosPb$ChangeBgSavePb.DEFAULT_INSTANCE);
        }

        public Builder addAllPositionAdjustMatrix(Iterable<? extends Float> iterable) { copyOnWrite(); instance.addAllPositionAdjustMatrix(iterable); return this; }
        public Builder addAllTextElements(Iterable<? extends IDPhotosPb$TextElementPb> iterable) { copyOnWrite(); instance.addAllTextElements(iterable); return this; }
        public Builder setAnnotationDefault(boolean value) { copyOnWrite(); instance.setAnnotationDefault(value); return this; }
        public Builder setAnnotationText(String str) { copyOnWrite(); instance.setAnnotationText(str); return this; }
        public Builder setBackgroundColor(IDPhotosPb$BackgroundColorPb value) { copyOnWrite(); instance.setBackgroundColor(value); return this; }
        public Builder setBitmap(IDPhotosPb$BitmapPb value) { copyOnWrite(); instance.setBitmap(value); return this; }
        public Builder setBorderColor(int value) { copyOnWrite(); instance.setBorderColor(value); return this; }
        public Builder setBorderSize(int value) { copyOnWrite(); instance.setBorderSize(value); return this; }
        public Builder setContainAnnotation(boolean value) { copyOnWrite(); instance.setContainAnnotation(value); return this; }
        public Builder setPositionRectF(IDPhotosPb$RectFPb value) { copyOnWrite(); instance.setPositionRectF(value); return this; }
        public Builder setResult(IDPhotosPb$BitmapPb value) { copyOnWrite(); instance.setResult(value); return this; }
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\f\u0000\u0000\u0001\f\f\u0000\u0003\u0000\u0001\t\u0002$\u0003$\u0004\t\u0005\u0004\u0006\u0004\u0007\u001b\b\u0007\t\u0208\n\u0007\u000b\t\f\t", new Object[]{"bitmap_", "bitmapMatrix_", "positionAdjustMatrix_", "positionRectF_", "borderColor_", "borderSize_", "textElements_", IDPhotosPb$TextElementPb.class, "containAnnotation_", "annotationText_", "annotationDefault_", "backgroundColor_", "result_"});
            case 3:
                return new IDPhotosPb$ChangeBgSavePb();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<IDPhotosPb$ChangeBgSavePb> parser = PARSER;
                if (parser == null) {
                    synchronized (IDPhotosPb$ChangeBgSavePb.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case 1:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static IDPhotosPb$ChangeBgSavePb getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<IDPhotosPb$ChangeBgSavePb> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
