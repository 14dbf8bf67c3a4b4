package app.barcode.misc;

public final class DefaultOptions extends MessageBuilder implements MessageView {
    public DefaultOptions() {
        // Not meant to be called; always throws.
        super(null);
        throw null;
    }

    public DefaultOptions(BuilderToken marker) {
        super(Options.getDefaultInstance());
    }
}
