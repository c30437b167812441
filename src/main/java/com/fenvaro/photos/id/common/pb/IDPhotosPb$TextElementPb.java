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


public final class IDPhotosPb$TextElementPb extends GeneratedMessageLite<IDPhotosPb$TextElementPb, IDPhotosPb$TextElementPb.Builder> implements MessageLiteOrBuilder {
    public static final int EDITRECT_FIELD_NUMBER = 3;
    public static final int MATRIX_FIELD_NUMBER = 4;
    private static volatile Parser<IDPhotosPb$TextElementPb> PARSER = null;
    public static final int TEXTCOLOR_FIELD_NUMBER = 2;
    public static final int TEXT_FIELD_NUMBER = 1;
    private static final IDPhotosPb$TextElementPb DEFAULT_INSTANCE = new IDPhotosPb$TextElementPb();
    private IDPhotosPb$RectFPb editRect_;
    private int matrixMemoizedSerializedSize = -1;
    private Internal.FloatList matrix_ = emptyFloatList();
    private String text_ = "";
    private int textColor_;

    private IDPhotosPb$TextElementPb() {
    }

    public static final class Builder extends GeneratedMessageLite.Builder<IDPhotosPb$TextElementPb, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(IDPhotosPb$TextElementPb.DEFAULT_INSTANCE);
        }

        public Builder addAllMatrix(Iterable<? extends Float> iterable) { copyOnWrite(); instance.addAllMatrix(iterable); return this; }
        public Builder setEditRect(IDPhotosPb$RectFPb value) { copyOnWrite(); instance.setEditRect(value); return this; }
        public Builder setText(String str) { copyOnWrite(); instance.setText(str); return this; }
        public Builder setTextColor(int i) { copyOnWrite(); instance.setTextColor(i); return this; }
    }

    public final void setText(String str) {
        Objects.requireNonNull(str);
        this.text_ = str;
    }

    private void setTextBytes(ByteString byteString) {
        checkByteStringIsUtf8(byteString);
        this.text_ = byteString.toStringUtf8();
    }

    public final void setTextColor(int i) {
        this.textColor_ = i;
    }

    public final void setEditRect(IDPhotosPb$RectFPb iDPhotosPb$RectFPb) {
        Objects.requireNonNull(iDPhotosPb$RectFPb);
        this.editRect_ = iDPhotosPb$RectFPb;
    }

    private void mergeEditRect(IDPhotosPb$RectFPb iDPhotosPb$RectFPb) {
        Objects.requireNonNull(iDPhotosPb$RectFPb);
        IDPhotosPb$RectFPb current = this.editRect_;
        if (current != null && current != IDPhotosPb$RectFPb.getDefaultInstance()) {
            this.editRect_ = IDPhotosPb$RectFPb.newBuilder(this.editRect_).mergeFrom(iDPhotosPb$RectFPb).buildPartial();
        } else {
            this.editRect_ = iDPhotosPb$RectFPb;
        }
    }

    private void setMatrix(int i, float f) {
        ensureMatrixIsMutable();
        this.matrix_.setFloat(i, f);
    }

    private void addMatrix(float f) {
        ensureMatrixIsMutable();
        this.matrix_.addFloat(f);
    }

    public final void addAllMatrix(Iterable<? extends Float> iterable) {
        ensureMatrixIsMutable();
        AbstractMessageLite.addAll(iterable, this.matrix_);
    }

    private void clearText() {
        this.text_ = getDefaultInstance().getText();
    }

    private void clearTextColor() {
        this.textColor_ = 0;
    }

    private void clearEditRect() {
        this.editRect_ = null;
    }

    private void clearMatrix() {
        this.matrix_ = emptyFloatList();
    }

    private void ensureMatrixIsMutable() {
        if (!this.matrix_.isModifiable()) {
            this.matrix_ = GeneratedMessageLite.mutableCopy(this.matrix_);
        }
    }

    public String getText() {
        return this.text_;
    }

    public ByteString getTextBytes() {
        return ByteString.copyFromUtf8(this.text_);
    }

    public int getTextColor() {
        return this.textColor_;
    }

    public boolean hasEditRect() {
        return this.editRect_ != null;
    }

    public IDPhotosPb$RectFPb getEditRect() {
        IDPhotosPb$RectFPb iDPhotosPb$RectFPb = this.editRect_;
        return iDPhotosPb$RectFPb == null ? IDPhotosPb$RectFPb.getDefaultInstance() : iDPhotosPb$RectFPb;
    }

    public List<Float> getMatrixList() {
        return this.matrix_;
    }

    public int getMatrixCount() {
        return this.matrix_.size();
    }

    public float getMatrix(int i) {
        return this.matrix_.getFloat(i);
    }

    public static IDPhotosPb$TextElementPb parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (IDPhotosPb$TextElementPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static IDPhotosPb$TextElementPb parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (IDPhotosPb$TextElementPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static IDPhotosPb$TextElementPb parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (IDPhotosPb$TextElementPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static IDPhotosPb$TextElementPb parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (IDPhotosPb$TextElementPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static IDPhotosPb$TextElementPb parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return (IDPhotosPb$TextElementPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static IDPhotosPb$TextElementPb parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (IDPhotosPb$TextElementPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static IDPhotosPb$TextElementPb parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (IDPhotosPb$TextElementPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static IDPhotosPb$TextElementPb parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (IDPhotosPb$TextElementPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static IDPhotosPb$TextElementPb parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (IDPhotosPb$TextElementPb) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static IDPhotosPb$TextElementPb parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (IDPhotosPb$TextElementPb) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static IDPhotosPb$TextElementPb parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
        return (IDPhotosPb$TextElementPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static IDPhotosPb$TextElementPb parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (IDPhotosPb$TextElementPb) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(IDPhotosPb$TextElementPb iDPhotosPb$TextElementPb) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(iDPhotosPb$TextElementPb);
    }

    public static IDPhotosPb$TextElementPb getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<IDPhotosPb$TextElementPb> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new IDPhotosPb$TextElementPb();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0001\u0000\u0001Ȉ\u0002\u0004\u0003\t\u0004$", new Object[]{"text_", "textColor_", "editRect_", "matrix_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<IDPhotosPb$TextElementPb> parser = PARSER;
                if (parser == null) {
                    synchronized (IDPhotosPb$TextElementPb.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(IDPhotosPb$TextElementPb.class, DEFAULT_INSTANCE);
    }
}
