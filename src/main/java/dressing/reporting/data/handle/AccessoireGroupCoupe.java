/*
 * Builds a priced, paginated list of ArticleCoupe rows from one Space3DFree, using either its
 * accessories or its quincailleries according to the constructor flag. The constructor numbers the
 * rows with ordre and passes them to calculate, which totals price and count, formats the cost and
 * splits the rows into pages by row height.
 */
package dressing.reporting.data.handle;

import dressing.model.Space3DFree;
import dressing.model.stock.ModelAccessoire;
import dressing.model.stock.ModelQuincaillerie;
import dressing.ui.util.StaticUiObjects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import param.Article;

public class AccessoireGroupCoupe {
	
	private    Space3DFree dressing;
	
	private double totalPrice=0;
	private double totalNumber=0;
	
	
	private List<ArticleCoupe> articles = new ArrayList<ArticleCoupe>();
	
	private List<List<ArticleCoupe>> articlespaginated = new ArrayList<List<ArticleCoupe>>();
	
	private  String sTotalAccessoireCost;
	
	
	/**
	 * Compared against summed getRowHeigh values; a change only applies on the next calculate
	 * call.
	 */
	public int maxarticlesPageSize = 1080;

	public AccessoireGroupCoupe(Space3DFree dressing,boolean isAccessoir) {
		this.dressing =dressing;
		int ordre = 1;
		
		if(dressing!=null) {
			
			if(isAccessoir && dressing.getAccessoires()!=null && !dressing.getAccessoires().isEmpty()) {
				
				// Accessories of the same Article merge into one row whose number accumulates, so
				// numbers 2 and 3 give 5; ordre advances only for a new Article.
				Map<Article, ArticleCoupe> articlesAccessoiresCoupe = new HashMap<Article, ArticleCoupe>();
				for (ModelAccessoire accessoire : dressing.getAccessoires()) {
					
					// Missing or unresolved proxy articles are skipped and take no ordre.
					if(accessoire.getAccessoire().getAccessoire()!=null && !accessoire.getAccessoire().getAccessoire().eIsProxy()) {
						
						ArticleCoupe art = articlesAccessoiresCoupe.get(accessoire.getAccessoire().getAccessoire());
						if(art!=null)
						{
							art.setNumber(art.getNumber()+accessoire.getNumber());
						}else {
							art = new ArticleCoupe(accessoire,ordre);
							articlesAccessoiresCoupe.put(accessoire.getAccessoire().getAccessoire(),art);
							articles.add(art);
							ordre++;
						}
					}
				}
			}
			
			if(!isAccessoir &&  dressing.getQuincailleries()!=null && !dressing.getQuincailleries().isEmpty()) {
				
				// Quincailleries are not merged: each resolved one becomes its own row.
				for (ModelQuincaillerie quicaillerie : dressing.getQuincailleries()) {
					
					if(quicaillerie.getQuincaillerie().getQuincaillerie()!=null && !quicaillerie.getQuincaillerie().getQuincaillerie().eIsProxy()) {
						articles.add(new ArticleCoupe(quicaillerie,ordre));
						ordre++;
					}
				}
			
			}
			
		}
		
		calculate(articles);
		
	}
	
	public void calculate(List<ArticleCoupe> articles)
	{
		// Returns before touching any field, so earlier results stay; from the constructor this
		// leaves zero totals, no pages and a null cost string.
		if(articles==null || articles.isEmpty())
			return;
		
		this.articles=articles;
		articlespaginated.clear();
		
		totalPrice =  articles.stream().mapToDouble(ArticleCoupe::getTotalPrice).sum();
		totalNumber =  articles.stream().mapToDouble(ArticleCoupe::getNumber).sum();
		
		sTotalAccessoireCost = StaticUiObjects.decimalMoneyFormat.format(totalPrice);
		
		List<ArticleCoupe> articlestruncated = new ArrayList<ArticleCoupe>();
		int size = 0;
		
		ConcurrentLinkedQueue<ArticleCoupe> queue = new ConcurrentLinkedQueue<ArticleCoupe>(articles);
		
		// split the articles into pages whose summed row height stays within maxarticlesPageSize
		while(queue.size()>0) {
			
			ArticleCoupe article =queue.poll();
			// With a limit of 1080 and heights 400, 400, 400 this gives pages [400, 400] and
			// [400]; a row taller than the limit gets a page alone, as the next row sees size
			// above the limit.
			if(size > maxarticlesPageSize || size+article.getRowHeigh() > maxarticlesPageSize) {
				if(articlestruncated.size()>0)
					articlespaginated.add(articlestruncated);
				articlestruncated = new ArrayList<ArticleCoupe>();
				size = 0;
			}
			articlestruncated.add(article);
			size+=article.getRowHeigh();
		}
		
		if(articlestruncated.size()>0)
			articlespaginated.add(articlestruncated);
	}


	public  Space3DFree getDressing() {
		return dressing;
	}




	public  List<ArticleCoupe> getArticles() {
		return articles;
	}



	public double getTotalPrice() {
		return totalPrice;
	}



	public double getTotalNumber() {
		return totalNumber;
	}


    public String getSTotalNumber() {
         
    	// Built on each call from totalNumber; commas in the formatted text become dots.
    	return StaticUiObjects.decimalCotationFormat.format(totalNumber).replace(",", ".");
    }
    
    

	public String getsTotalAccessoireCost() {
		return sTotalAccessoireCost;
	}

	public List<List<ArticleCoupe>> getArticlespaginated() {
		return articlespaginated;
	}

	public int getMaxarticlesPageSize() {
		return maxarticlesPageSize;
	}
}
