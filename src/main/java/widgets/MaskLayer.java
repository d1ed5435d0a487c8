package widgets;

public class MaskLayer {
}
