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

public final class IDPhotosPb$TrimSavePb extends GeneratedMessageLite<IDPhotosPb$TrimSavePb, IDPhotosPb$TrimSavePb.Builder> implements MessageLiteOrBuilder {
    public static final int BITMAPMATRIX_FIELD_NUMBER = 2;
    public static final int BITMAP_FIELD_NUMBER = 1;
    private static final IDPhotosPb$TrimSavePb DEFAULT_INSTANCE;
    private static volatile Parser<IDPhotosPb$TrimSavePb> PARSER = null;
    public static final int RESULT_FIELD_NUMBER = 4;
    public static final int SPECIFIC_FIELD_NUMBER = 3;
    private IDPhotosPb$BitmapPb bitmap_;
    private int bitmapMatrixMemoizedSerializedSize;
    private Internal.FloatList bitmapMatrix_;
    private IDPhotosPb$BitmapPb result_;
    private IDPhotosPb$SpecificIDPhotoPb specific_;

    public static final class Builder extends GeneratedMessageLite.Builder<IDPhotosPb$TrimSavePb, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(IDPhotosPb$TrimSavePb.DEFAULT_INSTANCE);
        }

        public Builder addAllBitmapMatrix(Iterable<? extends Float> values) { copyOnWrite(); instance.addAllBitmapMatrix(values); return this; }
        public Builder setBitmap(IDPhotosPb$BitmapPb value) { copyOnWrite(); instance.setBitmap(value); return this; }
        public Builder setResult(IDPhotosPb$BitmapPb value) { copyOnWrite(); instance.setResult(value); return this; }
        public Builder setSpecific(IDPhotosPb$SpecificIDPhotoPb value) { copyOnWrite(); instance.setSpecific(value); return this; }
    }

    private IDPhotosPb$TrimSavePb() {
        this.bitmapMatrixMemoizedSerializedSize = -1;
        this.bitmapMatrix_ = GeneratedMessageLite.emptyFloatList();
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static IDPhotosPb$TrimSavePb parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static IDPhotosPb$TrimSavePb parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    private void ensureBitmapMatrixIsMutable() {
        Internal.FloatList tmp = this.bitmapMatrix_;
        // k: whether the list may still be modified
        if (!tmp.isModifiable()) {
            this.bitmapMatrix_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void clearBitmap() {
        this.bitmap_ = null;
    }

    public final void setBitmap(IDPhotosPb$BitmapPb value) {
        Objects.requireNonNull(value);
        this.bitmap_ = value;
    }

    private void mergeBitmap(IDPhotosPb$BitmapPb value) {
        Objects.requireNonNull(value);
        if (this.bitmap_ == null || this.bitmap_ == IDPhotosPb$BitmapPb.getDefaultInstance()) {
            this.bitmap_ = value;
        } else {
            GeneratedMessageLite.Builder builder = IDPhotosPb$BitmapPb.newBuilder(this.bitmap_);
            builder.mergeFrom(value);
            this.bitmap_ = (IDPhotosPb$BitmapPb) builder.buildPartial();
        }
    }

    private void clearBitmapMatrix() {
        this.bitmapMatrix_ = GeneratedMessageLite.emptyFloatList();
    }

    private void setBitmapMatrix(int index, float value) {
        ensureBitmapMatrixIsMutable();
        Internal.FloatList reputableArrayList = this.bitmapMatrix_;
        reputableArrayList.setFloat(index, value);
    }

    private void addBitmapMatrix(float value) {
        ensureBitmapMatrixIsMutable();
        this.bitmapMatrix_.addFloat(value);
    }

    public final void addAllBitmapMatrix(Iterable<? extends Float> values) {
        ensureBitmapMatrixIsMutable();
        AbstractMessageLite.addAll(values, this.bitmapMatrix_);
    }

    private void clearSpecific() {
        this.specific_ = null;
    }

    public final void setSpecific(IDPhotosPb$SpecificIDPhotoPb value) {
        Objects.requireNonNull(value);
        this.specific_ = value;
    }

    private void mergeSpecific(IDPhotosPb$SpecificIDPhotoPb value) {
        Objects.requireNonNull(value);
        if (this.specific_ == null || this.specific_ == IDPhotosPb$SpecificIDPhotoPb.getDefaultInstance()) {
            this.specific_ = value;
        } else {
            GeneratedMessageLite.Builder builder = IDPhotosPb$SpecificIDPhotoPb.newBuilder(this.specific_);
            builder.mergeFrom(value);
            this.specific_ = (IDPhotosPb$SpecificIDPhotoPb) builder.buildPartial();
        }
    }

    private void clearResult() {
        this.result_ = null;
    }

    public final void setResult(IDPhotosPb$BitmapPb value) {
        Objects.requireNonNull(value);
        this.result_ = value;
    }

    private void mergeResult(IDPhotosPb$BitmapPb value) {
        Objects.requireNonNull(value);
        if (this.result_ == null || this.result_ == IDPhotosPb$BitmapPb.getDefaultInstance()) {
            this.result_ = value;
        } else {
            GeneratedMessageLite.Builder builder = IDPhotosPb$BitmapPb.newBuilder(this.result_);
            builder.mergeFrom(value);
            this.result_ = (IDPhotosPb$BitmapPb) builder.buildPartial();
        }
    }

    static {
        DEFAULT_INSTANCE = new IDPhotosPb$TrimSavePb();
        GeneratedMessageLite.registerDefaultInstance(IDPhotosPb$TrimSavePb.class, DEFAULT_INSTANCE);
    }

    public IDPhotosPb$BitmapPb getBitmap() {
        return this.bitmap_ == null ? IDPhotosPb$BitmapPb.getDefaultInstance() : this.bitmap_;
    }

    public boolean hasBitmap() {
        return this.bitmap_ != null;
    }

    public List<Float> getBitmapMatrixList() {
        return this.bitmapMatrix_;
    }

    public float getBitmapMatrix(int index) {
        return this.bitmapMatrix_.getFloat(index);
    }

    public int getBitmapMatrixCount() {
        // m: number of stored elements
        return this.bitmapMatrix_.size();
    }

    public boolean hasSpecific() {
        return this.specific_ != null;
    }

    public IDPhotosPb$SpecificIDPhotoPb getSpecific() {
        return this.specific_ == null ? IDPhotosPb$SpecificIDPhotoPb.getDefaultInstance() : this.specific_;
    }

    public boolean hasResult() {
        return this.result_ != null;
    }

    public IDPhotosPb$BitmapPb getResult() {
        return this.result_ == null ? IDPhotosPb$BitmapPb.getDefaultInstance() : this.result_;
    }

    public static IDPhotosPb$TrimSavePb parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IDPhotosPb$TrimSavePb parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IDPhotosPb$TrimSavePb parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IDPhotosPb$TrimSavePb parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IDPhotosPb$TrimSavePb parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IDPhotosPb$TrimSavePb parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static IDPhotosPb$TrimSavePb parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IDPhotosPb$TrimSavePb parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static IDPhotosPb$TrimSavePb parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IDPhotosPb$TrimSavePb parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder(IDPhotosPb$TrimSavePb prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static IDPhotosPb$TrimSavePb getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<IDPhotosPb$TrimSavePb> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static void access$33200(IDPhotosPb$TrimSavePb message, IDPhotosPb$BitmapPb value) {
        message.mergeBitmap(value);
    }

    public static void access$33300(IDPhotosPb$TrimSavePb message) {
        message.clearBitmap();
    }

    public static void access$33400(IDPhotosPb$TrimSavePb message, int index, float value) {
        message.setBitmapMatrix(index, value);
    }

    public static void access$33500(IDPhotosPb$TrimSavePb message, float value) {
        message.addBitmapMatrix(value);
    }

    public static void access$33700(IDPhotosPb$TrimSavePb message) {
        message.clearBitmapMatrix();
    }

    public static void access$33900(IDPhotosPb$TrimSavePb message, IDPhotosPb$SpecificIDPhotoPb value) {
        message.mergeSpecific(value);
    }

    public static void access$34000(IDPhotosPb$TrimSavePb message) {
        message.clearSpecific();
    }

    public static void access$34200(IDPhotosPb$TrimSavePb message, IDPhotosPb$BitmapPb value) {
        message.mergeResult(value);
    }

    public static void access$34300(IDPhotosPb$TrimSavePb message) {
        message.clearResult();
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0001\u0000\u0001\t\u0002$\u0003\t\u0004\t", new Object[]{"bitmap_", "bitmapMatrix_", "specific_", "result_"});
            case 3:
                return new IDPhotosPb$TrimSavePb();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<IDPhotosPb$TrimSavePb> parser = PARSER;
                if (parser == null) {
                    synchronized (IDPhotosPb$TrimSavePb.class) {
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
}
