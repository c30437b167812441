package com.fenvaro.photos.id.common.pb;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Objects;

public final class IDPhotosPb$TrimIDPhotoPb extends GeneratedMessageLite<IDPhotosPb$TrimIDPhotoPb, IDPhotosPb$TrimIDPhotoPb.TrimIDPhotoPbBuilder> implements MessageLiteOrBuilder {
    public static final int BITMAPMATRIX_FIELD_NUMBER = 3;
    public static final int BITMAP_FIELD_NUMBER = 4;
    public static final int EDITRECTF_FIELD_NUMBER = 1;
    private static final IDPhotosPb$TrimIDPhotoPb DEFAULT_INSTANCE;
    private static volatile Parser<IDPhotosPb$TrimIDPhotoPb> PARSER = null;
    public static final int SPECIFICIDPHOTO_FIELD_NUMBER = 2;
    private IDPhotosPb$BitmapPb bitmap_;
    private Internal.FloatList bitmapMatrix_;
    private int bitmapMatrixMemoizedSerializedSize;
    private IDPhotosPb$RectFPb editRectF_;
    private IDPhotosPb$SpecificIDPhotoPb specificIDPhoto_;

    static {
        IDPhotosPb$TrimIDPhotoPb instance = new IDPhotosPb$TrimIDPhotoPb();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(IDPhotosPb$TrimIDPhotoPb.class, instance);
    }

    private IDPhotosPb$TrimIDPhotoPb() {
        this.bitmapMatrixMemoizedSerializedSize = -1;
        this.bitmapMatrix_ = emptyFloatList();
    }

    public final void addAllBitmapMatrix(Iterable<? extends Float> iterable) {
        ensureBitmapMatrixIsMutable();
        AbstractMessageLite.addAll(iterable, this.bitmapMatrix_);
    }

    private void addBitmapMatrix(float value) {
        ensureBitmapMatrixIsMutable();
        this.bitmapMatrix_.addFloat(value);
    }

    private void clearBitmap() {
        this.bitmap_ = null;
    }

    private void clearBitmapMatrix() {
        this.bitmapMatrix_ = emptyFloatList();
    }

    private void clearEditRectF() {
        this.editRectF_ = null;
    }

    private void clearSpecificIDPhoto() {
        this.specificIDPhoto_ = null;
    }

    // Replaces the shared immutable list with a mutable copy before it is changed.
    private void ensureBitmapMatrixIsMutable() {
        Internal.FloatList list;
        list = this.bitmapMatrix_;
        if (!list.isModifiable()) {
            this.bitmapMatrix_ = GeneratedMessageLite.mutableCopy(list);
        }
    }

    public static IDPhotosPb$TrimIDPhotoPb getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeBitmap(IDPhotosPb$BitmapPb bitmapPb) {
        Objects.requireNonNull(bitmapPb);
        IDPhotosPb$BitmapPb bitmapPb2 = this.bitmap_;
        if (bitmapPb2 != null && bitmapPb2 != IDPhotosPb$BitmapPb.getDefaultInstance()) {
            com.fenvaro.photos.id.common.pb.IDPhotosPb$BitmapPb.BitmapBuilder bitmapBuilderNewBuilder = IDPhotosPb$BitmapPb.newBuilder(this.bitmap_);
            bitmapBuilderNewBuilder.mergeFrom(bitmapPb);
            this.bitmap_ = (IDPhotosPb$BitmapPb) bitmapBuilderNewBuilder.buildPartial();
            return;
        }
        this.bitmap_ = bitmapPb;
    }

    private void mergeEditRectF(IDPhotosPb$RectFPb rectFPb) {
        Objects.requireNonNull(rectFPb);
        IDPhotosPb$RectFPb rectFPb2 = this.editRectF_;
        if (rectFPb2 != null && rectFPb2 != IDPhotosPb$RectFPb.getDefaultInstance()) {
            GeneratedMessageLite.Builder rectFBuilder = IDPhotosPb$RectFPb.newBuilder(this.editRectF_);
            rectFBuilder.mergeFrom(rectFPb);
            this.editRectF_ = (IDPhotosPb$RectFPb) rectFBuilder.buildPartial();
            return;
        }
        this.editRectF_ = rectFPb;
    }

    private void mergeSpecificIDPhoto(IDPhotosPb$SpecificIDPhotoPb specificIDPhotoPb) {
        Objects.requireNonNull(specificIDPhotoPb);
        IDPhotosPb$SpecificIDPhotoPb specificIDPhotoPb2 = this.specificIDPhoto_;
        if (specificIDPhotoPb2 != null && specificIDPhotoPb2 != IDPhotosPb$SpecificIDPhotoPb.getDefaultInstance()) {
            GeneratedMessageLite.Builder specificIDPhotoBuilder = IDPhotosPb$SpecificIDPhotoPb.newBuilder(this.specificIDPhoto_);
            specificIDPhotoBuilder.mergeFrom(specificIDPhotoPb);
            this.specificIDPhoto_ = (IDPhotosPb$SpecificIDPhotoPb) specificIDPhotoBuilder.buildPartial();
            return;
        }
        this.specificIDPhoto_ = specificIDPhotoPb;
    }

    public static TrimIDPhotoPbBuilder newBuilder() {
        return (TrimIDPhotoPbBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static IDPhotosPb$TrimIDPhotoPb parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static IDPhotosPb$TrimIDPhotoPb parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    private void setBitmap(IDPhotosPb$BitmapPb bitmapPb) {
        Objects.requireNonNull(bitmapPb);
        this.bitmap_ = bitmapPb;
    }

    private void setBitmapMatrix(int index, float value) {
        ensureBitmapMatrixIsMutable();
        this.bitmapMatrix_.setFloat(index, value);
    }

    public final void setEditRectF(IDPhotosPb$RectFPb rectFPb) {
        Objects.requireNonNull(rectFPb);
        this.editRectF_ = rectFPb;
    }

    public final void setSpecificIDPhoto(IDPhotosPb$SpecificIDPhotoPb specificIDPhotoPb) {
        Objects.requireNonNull(specificIDPhotoPb);
        this.specificIDPhoto_ = specificIDPhotoPb;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 1:
                return null;
            case 2:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0001\u0000\u0001\t\u0002\t\u0003$\u0004\t", new Object[]{"editRectF_", "specificIDPhoto_", "bitmapMatrix_", "bitmap_"});
            case 3:
                return new IDPhotosPb$TrimIDPhotoPb();
            case 4:
                return new TrimIDPhotoPbBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<IDPhotosPb$TrimIDPhotoPb> parser = PARSER;
                if (parser == null) {
                    synchronized (IDPhotosPb$TrimIDPhotoPb.class) {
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

    public IDPhotosPb$BitmapPb getBitmap() {
        IDPhotosPb$BitmapPb bitmapPb = this.bitmap_;
        return bitmapPb == null ? IDPhotosPb$BitmapPb.getDefaultInstance() : bitmapPb;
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

    public IDPhotosPb$RectFPb getEditRectF() {
        IDPhotosPb$RectFPb rectFPb = this.editRectF_;
        return rectFPb == null ? IDPhotosPb$RectFPb.getDefaultInstance() : rectFPb;
    }

    public IDPhotosPb$SpecificIDPhotoPb getSpecificIDPhoto() {
        IDPhotosPb$SpecificIDPhotoPb specificIDPhotoPb = this.specificIDPhoto_;
        return specificIDPhotoPb == null ? IDPhotosPb$SpecificIDPhotoPb.getDefaultInstance() : specificIDPhotoPb;
    }

    public boolean hasBitmap() {
        return this.bitmap_ != null;
    }

    public boolean hasEditRectF() {
        return this.editRectF_ != null;
    }

    public boolean hasSpecificIDPhoto() {
        return this.specificIDPhoto_ != null;
    }

    public static TrimIDPhotoPbBuilder newBuilder(IDPhotosPb$TrimIDPhotoPb prototype) {
        return (TrimIDPhotoPbBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static IDPhotosPb$TrimIDPhotoPb parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, registry);
    }

    public static IDPhotosPb$TrimIDPhotoPb parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, registry);
    }

    public static Parser<IDPhotosPb$TrimIDPhotoPb> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static IDPhotosPb$TrimIDPhotoPb parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IDPhotosPb$TrimIDPhotoPb parseFrom(ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
    }

    public static IDPhotosPb$TrimIDPhotoPb parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static IDPhotosPb$TrimIDPhotoPb parseFrom(byte[] bytes, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, registry);
    }

    public static IDPhotosPb$TrimIDPhotoPb parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static IDPhotosPb$TrimIDPhotoPb parseFrom(InputStream inputStream, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, registry);
    }

    public static IDPhotosPb$TrimIDPhotoPb parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static IDPhotosPb$TrimIDPhotoPb parseFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, registry);
    }

    public static final class TrimIDPhotoPbBuilder extends GeneratedMessageLite.Builder<IDPhotosPb$TrimIDPhotoPb, TrimIDPhotoPbBuilder> implements MessageLiteOrBuilder {
        public TrimIDPhotoPbBuilder() {
            super(IDPhotosPb$TrimIDPhotoPb.DEFAULT_INSTANCE);
        }

        public TrimIDPhotoPbBuilder addAllBitmapMatrix(Iterable<? extends Float> iterable) { copyOnWrite(); instance.addAllBitmapMatrix(iterable); return this; }
        public TrimIDPhotoPbBuilder setEditRectF(IDPhotosPb$RectFPb rectFPb) { copyOnWrite(); instance.setEditRectF(rectFPb); return this; }
        public TrimIDPhotoPbBuilder setSpecificIDPhoto(IDPhotosPb$SpecificIDPhotoPb specificIDPhotoPb) { copyOnWrite(); instance.setSpecificIDPhoto(specificIDPhotoPb); return this; }
    }
}
