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

public final class IDPhotosPb$IDPhotoPb extends GeneratedMessageLite<IDPhotosPb$IDPhotoPb, IDPhotosPb$IDPhotoPb.IDPhotoPbBuilder>
        implements MessageLiteOrBuilder {
    public static final int BGCOLOR_FIELD_NUMBER = 1;
    public static final int BITMAP_FIELD_NUMBER = 6;
    public static final int BORDERCOLOR_FIELD_NUMBER = 3;
    public static final int BORDERSCALE_FIELD_NUMBER = 4;
    public static final int BORDER_FIELD_NUMBER = 2;
    public static final int FACEBOUNDS_FIELD_NUMBER = 7;
    public static final int MATRIXVALUES_FIELD_NUMBER = 9;
    private static volatile Parser<IDPhotosPb$IDPhotoPb> PARSER;
    public static final int POSITIONRECTF_FIELD_NUMBER = 10;
    public static final int ROTATEDEGREES_FIELD_NUMBER = 8;
    public static final int SPECIFIC_FIELD_NUMBER = 5;
    private static final IDPhotosPb$IDPhotoPb DEFAULT_INSTANCE;
    private IDPhotosPb$BackgroundColorPb bgColor_;
    private IDPhotosPb$BitmapPb bitmap_;
    private int borderColor_;
    private float borderScale_;
    private int border_;
    private IDPhotosPb$RectFPb faceBounds_;
    private Internal.FloatList matrixValues_;
    private int matrixValuesMemoizedSerializedSize = -1;
    private IDPhotosPb$RectFPb positionRectF_;
    private int rotateDegrees_;
    private IDPhotosPb$SpecificIDPhotoPb specific_;

    public static final class IDPhotoPbBuilder extends GeneratedMessageLite.Builder<IDPhotosPb$IDPhotoPb, IDPhotosPb$IDPhotoPb.IDPhotoPbBuilder>
            implements MessageLiteOrBuilder {
        public IDPhotoPbBuilder() {
            super(IDPhotosPb$IDPhotoPb.DEFAULT_INSTANCE);
        }

        public IDPhotoPbBuilder addAllMatrixValues(Iterable<? extends Float> iterable) { copyOnWrite(); instance.addAllMatrixValues(iterable); return this; }
        public IDPhotoPbBuilder setBgColor(IDPhotosPb$BackgroundColorPb bgColor) { copyOnWrite(); instance.setBgColor(bgColor); return this; }
        public IDPhotoPbBuilder setBitmap(IDPhotosPb$BitmapPb bitmap) { copyOnWrite(); instance.setBitmap(bitmap); return this; }
        public IDPhotoPbBuilder setBorder(int border) { copyOnWrite(); instance.setBorder(border); return this; }
        public IDPhotoPbBuilder setBorderColor(int borderColor) { copyOnWrite(); instance.setBorderColor(borderColor); return this; }
        public IDPhotoPbBuilder setBorderScale(float borderScale) { copyOnWrite(); instance.setBorderScale(borderScale); return this; }
        public IDPhotoPbBuilder setFaceBounds(IDPhotosPb$RectFPb faceBounds) { copyOnWrite(); instance.setFaceBounds(faceBounds); return this; }
        public IDPhotoPbBuilder setPositionRectF(IDPhotosPb$RectFPb positionRectF) { copyOnWrite(); instance.setPositionRectF(positionRectF); return this; }
        public IDPhotoPbBuilder setSpecific(IDPhotosPb$SpecificIDPhotoPb specific) { copyOnWrite(); instance.setSpecific(specific); return this; }
    }

    static {
        IDPhotosPb$IDPhotoPb defaultInstance = new IDPhotosPb$IDPhotoPb();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(IDPhotosPb$IDPhotoPb.class, defaultInstance);
    }

    private IDPhotosPb$IDPhotoPb() {
        this.matrixValues_ = GeneratedMessageLite.emptyFloatList();
    }

    public final void addAllMatrixValues(Iterable<? extends Float> iterable) {
        ensureMatrixValuesIsMutable();
        AbstractMessageLite.addAll(iterable, this.matrixValues_);
    }

    private void addMatrixValues(float value) {
        ensureMatrixValuesIsMutable();
        this.matrixValues_.addFloat(value);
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

    private void clearFaceBounds() {
        this.faceBounds_ = null;
    }

    private void clearMatrixValues() {
        this.matrixValues_ = GeneratedMessageLite.emptyFloatList();
    }

    private void clearPositionRectF() {
        this.positionRectF_ = null;
    }

    private void clearRotateDegrees() {
        this.rotateDegrees_ = 0;
    }

    private void clearSpecific() {
        this.specific_ = null;
    }

    private void ensureMatrixValuesIsMutable() {
        Internal.FloatList currentValues = this.matrixValues_;
        if (!currentValues.isModifiable()) {
            this.matrixValues_ = GeneratedMessageLite.mutableCopy(currentValues);
        }
    }

    public static IDPhotosPb$IDPhotoPb getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeBgColor(IDPhotosPb$BackgroundColorPb value) {
        value.getClass();
        IDPhotosPb$BackgroundColorPb current = this.bgColor_;
        if (current == null || current == IDPhotosPb$BackgroundColorPb.getDefaultInstance()) {
            this.bgColor_ = value;
        } else {
            IDPhotosPb$BackgroundColorPb.BackgroundColorBuilder newBuilder = IDPhotosPb$BackgroundColorPb.newBuilder(this.bgColor_);
            newBuilder.mergeFrom(value);
            this.bgColor_ = (IDPhotosPb$BackgroundColorPb) newBuilder.buildPartial();
        }
    }

    private void mergeBitmap(IDPhotosPb$BitmapPb value) {
        value.getClass();
        IDPhotosPb$BitmapPb current = this.bitmap_;
        if (current == null || current == IDPhotosPb$BitmapPb.getDefaultInstance()) {
            this.bitmap_ = value;
        } else {
            IDPhotosPb$BitmapPb.BitmapBuilder newBuilder = IDPhotosPb$BitmapPb.newBuilder(this.bitmap_);
            newBuilder.mergeFrom(value);
            this.bitmap_ = (IDPhotosPb$BitmapPb) newBuilder.buildPartial();
        }
    }

    private void mergeFaceBounds(IDPhotosPb$RectFPb value) {
        value.getClass();
        IDPhotosPb$RectFPb current = this.faceBounds_;
        if (current == null || current == IDPhotosPb$RectFPb.getDefaultInstance()) {
            this.faceBounds_ = value;
        } else {
            IDPhotosPb$RectFPb.Builder newBuilder = IDPhotosPb$RectFPb.newBuilder(this.faceBounds_);
            newBuilder.mergeFrom(value);
            this.faceBounds_ = (IDPhotosPb$RectFPb) newBuilder.buildPartial();
        }
    }

    private void mergePositionRectF(IDPhotosPb$RectFPb value) {
        value.getClass();
        IDPhotosPb$RectFPb current = this.positionRectF_;
        if (current == null || current == IDPhotosPb$RectFPb.getDefaultInstance()) {
            this.positionRectF_ = value;
        } else {
            IDPhotosPb$RectFPb.Builder newBuilder = IDPhotosPb$RectFPb.newBuilder(this.positionRectF_);
            newBuilder.mergeFrom(value);
            this.positionRectF_ = (IDPhotosPb$RectFPb) newBuilder.buildPartial();
        }
    }

    private void mergeSpecific(IDPhotosPb$SpecificIDPhotoPb value) {
        value.getClass();
        IDPhotosPb$SpecificIDPhotoPb current = this.specific_;
        if (current == null || current == IDPhotosPb$SpecificIDPhotoPb.getDefaultInstance()) {
            this.specific_ = value;
        } else {
            IDPhotosPb$SpecificIDPhotoPb.Builder newBuilder = IDPhotosPb$SpecificIDPhotoPb.newBuilder(this.specific_);
            newBuilder.mergeFrom(value);
            this.specific_ = (IDPhotosPb$SpecificIDPhotoPb) newBuilder.buildPartial();
        }
    }

    public static IDPhotosPb$IDPhotoPb.IDPhotoPbBuilder newBuilder() {
        return (IDPhotosPb$IDPhotoPb.IDPhotoPbBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static IDPhotosPb$IDPhotoPb parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static IDPhotosPb$IDPhotoPb parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public final void setBgColor(IDPhotosPb$BackgroundColorPb bgColor) {
        bgColor.getClass();
        this.bgColor_ = bgColor;
    }

    public final void setBitmap(IDPhotosPb$BitmapPb bitmap) {
        bitmap.getClass();
        this.bitmap_ = bitmap;
    }

    public final void setBorder(int border) {
        this.border_ = border;
    }

    public final void setBorderColor(int borderColor) {
        this.borderColor_ = borderColor;
    }

    public final void setBorderScale(float borderScale) {
        this.borderScale_ = borderScale;
    }

    public final void setFaceBounds(IDPhotosPb$RectFPb faceBounds) {
        faceBounds.getClass();
        this.faceBounds_ = faceBounds;
    }

    private void setMatrixValues(int index, float value) {
        ensureMatrixValuesIsMutable();
        this.matrixValues_.setFloat(index, value);
    }

    public final void setPositionRectF(IDPhotosPb$RectFPb positionRectF) {
        positionRectF.getClass();
        this.positionRectF_ = positionRectF;
    }

    private void setRotateDegrees(int rotateDegrees) {
        this.rotateDegrees_ = rotateDegrees;
    }

    public final void setSpecific(IDPhotosPb$SpecificIDPhotoPb specific) {
        specific.getClass();
        this.specific_ = specific;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // Message layout for the lite runtime, paired with the field names below
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\n\0\0\u0001\n\n\0\u0001\0\u0001\t\u0002\u0004\u0003\u0004\u0004\u0001\u0005\t\u0006\t\u0007\t\b\u0004\t$\n\t", new Object[]{"bgColor_", "border_", "borderColor_", "borderScale_", "specific_", "bitmap_", "faceBounds_", "rotateDegrees_", "matrixValues_", "positionRectF_"});
            case 3:
                return new IDPhotosPb$IDPhotoPb();
            case 4:
                return new IDPhotosPb$IDPhotoPb.IDPhotoPbBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<IDPhotosPb$IDPhotoPb> parser = PARSER;
                if (parser == null) {
                    synchronized (IDPhotosPb$IDPhotoPb.class) {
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

    public IDPhotosPb$RectFPb getFaceBounds() {
        IDPhotosPb$RectFPb faceBounds = this.faceBounds_;
        return faceBounds == null ? IDPhotosPb$RectFPb.getDefaultInstance() : faceBounds;
    }

    public int getMatrixValuesCount() {
        return this.matrixValues_.size();
    }

    public float getMatrixValues(int index) {
        return this.matrixValues_.getFloat(index);
    }

    public List<Float> getMatrixValuesList() {
        return this.matrixValues_;
    }

    public IDPhotosPb$RectFPb getPositionRectF() {
        IDPhotosPb$RectFPb positionRectF = this.positionRectF_;
        return positionRectF == null ? IDPhotosPb$RectFPb.getDefaultInstance() : positionRectF;
    }

    public int getRotateDegrees() {
        return this.rotateDegrees_;
    }

    public IDPhotosPb$SpecificIDPhotoPb getSpecific() {
        IDPhotosPb$SpecificIDPhotoPb specific = this.specific_;
        return specific == null ? IDPhotosPb$SpecificIDPhotoPb.getDefaultInstance() : specific;
    }

    public boolean hasBgColor() {
        return this.bgColor_ != null;
    }

    public boolean hasBitmap() {
        return this.bitmap_ != null;
    }

    public boolean hasFaceBounds() {
        return this.faceBounds_ != null;
    }

    public boolean hasPositionRectF() {
        return this.positionRectF_ != null;
    }

    public boolean hasSpecific() {
        return this.specific_ != null;
    }

    public static IDPhotosPb$IDPhotoPb.IDPhotoPbBuilder newBuilder(IDPhotosPb$IDPhotoPb prototype) {
        return (IDPhotosPb$IDPhotoPb.IDPhotoPbBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static IDPhotosPb$IDPhotoPb parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static IDPhotosPb$IDPhotoPb parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static IDPhotosPb$IDPhotoPb parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static IDPhotosPb$IDPhotoPb parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    public static IDPhotosPb$IDPhotoPb parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static IDPhotosPb$IDPhotoPb parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
    }

    public static IDPhotosPb$IDPhotoPb parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static IDPhotosPb$IDPhotoPb parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static IDPhotosPb$IDPhotoPb parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static IDPhotosPb$IDPhotoPb parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
    }

    public static Parser<IDPhotosPb$IDPhotoPb> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    // Static accessors for the private mutators
    public static void access$10100(IDPhotosPb$IDPhotoPb photo, IDPhotosPb$BitmapPb value) {
        photo.mergeBitmap(value);
    }

    public static void access$10200(IDPhotosPb$IDPhotoPb photo) {
        photo.clearBitmap();
    }

    public static void access$10400(IDPhotosPb$IDPhotoPb photo, IDPhotosPb$RectFPb value) {
        photo.mergeFaceBounds(value);
    }

    public static void access$10500(IDPhotosPb$IDPhotoPb photo) {
        photo.clearFaceBounds();
    }

    public static void access$10600(IDPhotosPb$IDPhotoPb photo, int rotateDegrees) {
        photo.setRotateDegrees(rotateDegrees);
    }

    public static void access$10700(IDPhotosPb$IDPhotoPb photo) {
        photo.clearRotateDegrees();
    }

    public static void access$10800(IDPhotosPb$IDPhotoPb photo, int index, float value) {
        photo.setMatrixValues(index, value);
    }

    public static void access$10900(IDPhotosPb$IDPhotoPb photo, float value) {
        photo.addMatrixValues(value);
    }

    public static void access$11100(IDPhotosPb$IDPhotoPb photo) {
        photo.clearMatrixValues();
    }

    public static void access$11300(IDPhotosPb$IDPhotoPb photo, IDPhotosPb$RectFPb value) {
        photo.mergePositionRectF(value);
    }

    public static void access$11400(IDPhotosPb$IDPhotoPb photo) {
        photo.clearPositionRectF();
    }

    public static void access$8900(IDPhotosPb$IDPhotoPb photo, IDPhotosPb$BackgroundColorPb value) {
        photo.mergeBgColor(value);
    }

    public static void access$9000(IDPhotosPb$IDPhotoPb photo) {
        photo.clearBgColor();
    }

    public static void access$9200(IDPhotosPb$IDPhotoPb photo) {
        photo.clearBorder();
    }

    public static void access$9400(IDPhotosPb$IDPhotoPb photo) {
        photo.clearBorderColor();
    }

    public static void access$9600(IDPhotosPb$IDPhotoPb photo) {
        photo.clearBorderScale();
    }

    public static void access$9800(IDPhotosPb$IDPhotoPb photo, IDPhotosPb$SpecificIDPhotoPb value) {
        photo.mergeSpecific(value);
    }

    public static void access$9900(IDPhotosPb$IDPhotoPb photo) {
        photo.clearSpecific();
    }
}
