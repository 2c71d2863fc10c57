package transforms;

public class RoundedTransformation extends CornerTransform {
    public RoundedTransformation(int radius) {
        super(radius);
    }
}
